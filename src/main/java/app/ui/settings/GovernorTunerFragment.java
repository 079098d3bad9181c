/*
 * Builds the CPU governor tuner screen. On view creation it restores the mode and time spinners
 * from the "act_scripts" preferences, wires their listeners and info buttons, and shows the
 * governor read for cpu0. It also adds one text row per CPU core. coreStatusUpdater refreshes
 * those rows every second on coreStatusHandler: onResume posts it and onPause removes it, and both
 * skip the step while the handler is null. The static helpers reschedule the GovernorTunerReceiver
 * alarm and decide which preference keys shouldSkipScript reports as handled.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;

import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ads.ScriptActivity;

public class GovernorTunerFragment extends ScriptActivity {

    /**
     * Used for the core count, sysfs reads and alarm scheduling.
     */
    public DeviceUtils systemHelper = new DeviceUtils();

    public SharedPreferences appPreferences;
    /**
     * Holds the tuner mode under "governor_tuner" (default "disabled") and its interval under
     * "governor_tuner_time" (default 3).
     */
    public SharedPreferences actScriptPreferences;

    public LinearLayout governorTimeLayout;
    public AppCompatSpinner governorSpinner;
    public AppCompatSpinner governorTimeSpinner;
    public AppCompatImageButton governorInfoButton;
    public AppCompatImageButton governorTimeInfoButton;
    public TextView currentGovernorText;

    /**
     * Holds one row per core, sized from coreCount in onViewCreated. coreStatusUpdater walks the
     * same range, so the two must stay in step.
     */
    public TextView[] cpuCoreViews;

    /**
     * Stays zero until onViewCreated, so an updater run before then loops over nothing.
     */
    public int coreCount = 0;

    public Handler coreStatusHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(R.string.cpu_tuner);
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_cpu_tuner, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removing the updater on pause stops the one-second polling off screen. Nothing needs
        // removing while coreStatusHandler is null.
        if (coreStatusHandler != null)
            coreStatusHandler.removeCallbacks(coreStatusUpdater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume posts one updater and each pause removes it, so only a single chain is
        // running at a time. Nothing is posted while coreStatusHandler is null.
        if (coreStatusHandler != null)
            coreStatusHandler.post(coreStatusUpdater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        super.initPrefs();

        appPreferences = activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        actScriptPreferences = activity.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);

        governorTimeLayout = activity.findViewById(R.id.gov_tuner_time);
        governorSpinner = activity.findViewById(R.id.governor_tuner);
        governorTimeSpinner = activity.findViewById(R.id.governor_tuner_time);
        governorInfoButton = activity.findViewById(R.id.governor_tuner_explanation);
        governorTimeInfoButton = activity.findViewById(R.id.governor_tuner_time_explanation);

        LinearLayout cpuCoresLayout = activity.findViewById(R.id.cpu_cores);
        coreCount = systemHelper.getCpuCount();
        // For example, 8 cores give 8 TextViews, added to the cpu_cores layout in order as cpu0 to
        // cpu7.
        cpuCoreViews = new TextView[coreCount];

        for (int i = 0; i < coreCount; i++) {
            cpuCoreViews[i] = new TextView(activity);
            cpuCoresLayout.addView(cpuCoreViews[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        currentGovernorText = activity.findViewById(R.id.current_governor);

        // Maps the stored mode to a spinner position: disabled 0, battery 1, balanced 2,
        // performance 3. Any other string leaves the spinner where it was. Only disabled hides the
        // time row.
        switch (actScriptPreferences.getString("governor_tuner", "disabled")) {
            case "disabled":
                governorSpinner.setSelection(0);
                governorTimeLayout.setVisibility(View.GONE);
                break;
            case "battery":
                governorSpinner.setSelection(1);
                break;
            case "balanced":
                governorSpinner.setSelection(2);
                break;
            case "performance":
                governorSpinner.setSelection(3);
                break;
        }

        // The interval is restored only when a mode is on. The values 0, 3, 10, 30, 60 and 120 map
        // to positions 0 to 5, so 30 selects position 3. An unlisted value leaves the spinner
        // unchanged.
        if (!actScriptPreferences.getString("governor_tuner", "disabled").equals("disabled")) {
            switch (actScriptPreferences.getInt("governor_tuner_time", 3)) {
                case 0:
                    governorTimeSpinner.setSelection(0);
                    break;
                case 3:
                    governorTimeSpinner.setSelection(1);
                    break;
                case 10:
                    governorTimeSpinner.setSelection(2);
                    break;
                case 30:
                    governorTimeSpinner.setSelection(3);
                    break;
                case 60:
                    governorTimeSpinner.setSelection(4);
                    break;
                case 120:
                    governorTimeSpinner.setSelection(5);
                    break;
            }
        }

        governorSpinner.setOnItemSelectedListener(new GovernorTunerSpinnerListener(this));
        governorTimeSpinner.setOnItemSelectedListener(new GovernorTimeSelectedListener(this));

        governorTimeInfoButton.setOnClickListener(new GovernorTimeExplanationListener(this));
        governorInfoButton.setOnClickListener(new GovernorTunerInfoClickListener(this));

        // Substitutes 0 into the %d of the governor path format to read cpu0's governor. An empty
        // read shows the unknown text instead.
        String currentGovernor = systemHelper.readFile(Paths.governorFormat.replace("%d", "0"));
        currentGovernorText.setText(!currentGovernor.equals("") ? getString(R.string.current_governor, currentGovernor) : getString(R.string.unknown));

        activity.runOnUiThread(new CreateGovernorHandlerRunnable(this));
    }

    /**
     * Cancelling first leaves only the new alarm, which uses the stored interval or 3 if none is
     * stored. The change is then logged through handleGovernorSettingChange.
     */
    public static void scheduleGovernorTuner(GovernorTunerFragment fragment) {
        // Cancel any existing schedules
        fragment.systemHelper.cancelAlarm(GovernorTunerReceiver.class, fragment.activity);
        // Schedule new
        fragment.systemHelper.scheduleAlarm(GovernorTunerReceiver.class, fragment.activity, fragment.actScriptPreferences.getInt("governor_tuner_time", 3));
        handleGovernorSettingChange("governor_tuner_time");
    }

    /**
     * Delegates to handleGovernorSettingChange, so it returns true for exactly the keys that
     * method claims.
     */
    @Override
    public boolean shouldSkipScript(String key) {
        return handleGovernorSettingChange(key);
    }

    /**
     * Returns true for the three mode keys and the time key, and false for any other key. Only the
     * time key writes a line to the main log, prefixed with the bracketed time and day-month-year
     * stamp built here.
     */
    public static boolean handleGovernorSettingChange(String key) {
        DeviceUtils systemHelper = new DeviceUtils();

        SimpleDateFormat timeFormat = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
        Date now = new Date();
        String actualTime = timeFormat.format(now);

        switch (key) {
            case "governor_tuner_battery":
            case "governor_tuner_balanced":
            case "governor_tuner_performance":
                return true;
            case "governor_tuner_time":
                systemHelper.writeToFile(Paths.mainLogFile, actualTime.concat(" Governor Tuner schedule time changed"), true, true, false);
                return true;
        }
        return false;
    }

    /**
     * Sets each core row to online or offline and then posts itself again after 1000 ms, so once
     * posted it repeats until onPause removes it. A core whose online file contains "0" shows
     * offline; any other read, including an empty one, shows online. coreStatusHandler must be
     * non-null when this runs.
     */
    public final Runnable coreStatusUpdater = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < coreCount; i++) {
                if (cpuCoreViews[i] != null)
                    cpuCoreViews[i].setText(getString(R.string.cpu, String.valueOf(i), getString(systemHelper.readFile(Paths.cpuSysDir + "/cpu" + i + "/online").contains("0") ? R.string.offline : R.string.online)));
            }
            coreStatusHandler.postDelayed(this, 1000);
        }
    };
}
