/*
 * Builds the FStrim settings screen. It inflates the layout, finds the trim checkboxes, scheduler
 * spinner, buttons and log view, restores their state from the act_scripts preferences and
 * attaches one listener object per control. The stored scheduler value is converted to a spinner
 * position, and the current trim log is shown. The options card starts hidden until the header is
 * tapped. logScheduler also backs the shouldSkipScript hook, so fstrim_scheduler is logged and
 * reported as skippable.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.ralrario.lsandroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ads.ScriptActivity;

public class TrimFragment extends ScriptActivity {
    public LinearLayout collapsingLayout, fstrimOptionsLayout;
    public MaterialCheckBox trimCacheCheck, trimDataCheck, trimPersistCheck, trimSystemCheck;
    public MaterialButton fstrimNowButton;
    public AppCompatSpinner fstrimScheduler;
    public AppCompatImageButton schedulerExplanationButton;
    public AppCompatImageView arrowImage;
    public TextView trimLog;

    /**
     * Holds the act_scripts preferences with the checkbox flags and scheduler value. It is
     * assigned in onViewCreated, so it is null before the view is created.
     */
    public SharedPreferences prefs;
    public DeviceUtils helper = new DeviceUtils();

    /**
     * Returns true only for fstrim_scheduler, after appending a timestamped activation line to the
     * main log file. Every other script name returns false without writing anything.
     */
    public static boolean logScheduler(String script) {
        DeviceUtils helper = new DeviceUtils();
        // The stamp is a bracketed time followed by day-month-year, formatted in the device's
        // default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
        String timestamp = dateFormat.format(new Date());

        String logMessage;
        switch (script) {
            case "fstrim_scheduler":
                logMessage = timestamp + " FStrim scheduler is activated";
                helper.writeToFile(Paths.mainLogFile, logMessage, true, true, false);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean shouldSkipScript(String script) {
        return logScheduler(script);
    }

    public final void updateTrimLog() {
        boolean showRootErrors = false;
        boolean useShell = true;

        // Reads the trim log through the shell with root-error display turned off. The result is
        // overwritten below if the file turns out empty.
        String logContent = helper.readRootFile(Paths.trimLogFile, showRootErrors, useShell, false);

        // Checked after the read, so a missing or empty log shows the not-trimmed message instead
        // of blank or error text.
        if (helper.isFileEmptyOrMissing(Paths.trimLogFile, true)) {
            logContent = getString(R.string.not_trimmed);
        }

        trimLog.setText(logContent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(R.string.fstrim);
        // Opts into the options menu. The onPrepareOptionsMenu override below only defers to
        // super.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_fstrim, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initPrefs runs first, so the base class's preferences are ready before this fragment's
        // own act_scripts preferences are loaded.
        super.initPrefs();

        // Initialize prefs
        prefs = activity.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);

        // UI elements
        collapsingLayout = activity.findViewById(R.id.collapsing_layout);
        // The views are looked up through the activity rather than the inflated view, so the IDs
        // must be unique in the whole window.
        fstrimOptionsLayout = activity.findViewById(R.id.fstrim_options_layout);
        trimCacheCheck = activity.findViewById(R.id.trim_cache);
        trimDataCheck = activity.findViewById(R.id.trim_data);
        trimPersistCheck = activity.findViewById(R.id.trim_persist);
        trimSystemCheck = activity.findViewById(R.id.trim_system);
        fstrimNowButton = activity.findViewById(R.id.fstrim_now);
        fstrimScheduler = activity.findViewById(R.id.fstrim_scheduler);
        schedulerExplanationButton = activity.findViewById(R.id.fstrim_scheduler_explanation);
        arrowImage = activity.findViewById(R.id.arrow_image);
        trimLog = activity.findViewById(R.id.trim_log);

        // Set checkbox states
        trimCacheCheck.setChecked(prefs.getBoolean("trim_cache", true));
        trimDataCheck.setChecked(prefs.getBoolean("trim_data", true));
        trimPersistCheck.setChecked(prefs.getBoolean("trim_persist", false));
        trimSystemCheck.setChecked(prefs.getBoolean("trim_system", true));

        // Set FStrim scheduler options
        int schedulerOption = prefs.getInt("fstrim_scheduler", 0);
        // The stored values 0, 30, 60, 120, 240, 480, 720 and 1440 map to positions 0 through 7.
        // For example, 120 selects position 3. Any other value keeps position 0.
        int selectedOption = 0;

        switch (schedulerOption) {
            case 0:
                selectedOption = 0;
                break;
            case 30:
                selectedOption = 1;
                break;
            case 60:
                selectedOption = 2;
                break;
            case 120:
                selectedOption = 3;
                break;
            case 240:
                selectedOption = 4;
                break;
            case 480:
                selectedOption = 5;
                break;
            case 720:
                selectedOption = 6;
                break;
            case 1440:
                selectedOption = 7;
                break;
        }

        // Setting the selection before the listener is attached on the next lines keeps this
        // restore from going through the selection listener.
        fstrimScheduler.setSelection(selectedOption);

        // Each listener gets this fragment so it can reach the views and preferences bound above.
        fstrimNowButton.setOnClickListener(new FstrimClickListener(this));
        fstrimScheduler.setOnItemSelectedListener(new FstrimSchedulerSelectedListener(this));
        trimCacheCheck.setOnClickListener(new TrimCacheClickListener(this));
        trimDataCheck.setOnClickListener(new TrimDataClickListener(this));
        trimPersistCheck.setOnClickListener(new TrimPersistListener(this));
        trimSystemCheck.setOnClickListener(new TrimSystemClickListener(this));
        schedulerExplanationButton.setOnClickListener(new FstrimInfoClickListener(this));

        // Update trim log
        updateTrimLog();

        // Hide the options layout initially
        fstrimOptionsLayout.setVisibility(View.GONE);

        // Tapping the header shows or hides the options card, which was hidden just above.
        collapsingLayout.setOnClickListener(new ToggleCardVisibilityListener(this));

        // These register new listeners of the same types as earlier. A view keeps only its latest
        // listener, so these replace the ones set above.
        fstrimScheduler.setOnItemSelectedListener(new FstrimSchedulerSelectedListener(this));
        fstrimNowButton.setOnClickListener(new FstrimClickListener(this));
    }
}
