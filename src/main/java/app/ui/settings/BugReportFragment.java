/*
 * Fragment screen for filing a bug report. It inflates its layout and hides two menu items. In
 * onViewCreated it opens two preference files, finds the logcat checkbox, the description field
 * and the report button, and hands this fragment to the listeners on the checkbox and the button.
 * Those listeners can read the public fields, which hold values only once onViewCreated has run.
 */
package app.ui.settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;

import app.ads.DeviceUtils;
import app.ads.ScriptActivity;
import com.google.android.material.button.MaterialButton;
import com.ralrario.lsandroid.R;

public class BugReportFragment extends ScriptActivity {
    public final DeviceUtils helper = new DeviceUtils();
    public AppCompatCheckBox attachLogcatBox;
    public AppCompatEditText describeField;
    public MaterialButton reportButton;
    public ProgressDialog progressDialog;
    /**
     * appPreferences opens the "app_preferences" file and actScriptsPrefs the "act_scripts" file,
     * both in private mode.
     */
    public SharedPreferences appPreferences, actScriptsPrefs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set title
        activity.setTitle(R.string.bug_report);

        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        // setHasOptionsMenu(true) above is what makes onPrepareOptionsMenu get called. Passing
        // false here lets the container add the view later, instead of attaching it now.
        return inflater.inflate(R.layout.fragment_bug_report, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hide reboot and reset menu buttons
        menu.findItem(R.id.reboot_menu).setVisible(false);
        // The menu must contain both ids, since findItem returns null for a missing item and
        // setVisible would then throw.
        menu.findItem(R.id.action_reset_default).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initPrefs from the base class runs before the two fields below are set, so nothing it
        // does can read them.
        super.onViewCreated(view, savedInstanceState);

        // Initialise shared preferences
        super.initPrefs();

        // Initialize shared preferences
        actScriptsPrefs = activity.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);

        // Initialize shared preferences
        appPreferences = activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);

        // The views are looked up through the activity and not the view passed in, so they must
        // already be reachable from the activity's hierarchy.
        attachLogcatBox = activity.findViewById(R.id.attach_logcat);
        reportButton = activity.findViewById(R.id.report_bug);
        describeField = activity.findViewById(R.id.describe_problem);

        // Set up on checked changed listener
        attachLogcatBox.setOnCheckedChangeListener(new LogcatCheckedListener(this));

        //Set on click event
        reportButton.setOnClickListener(new BugReportClickListener(this));
    }
}
