/*
 * Battery settings screen. When the view is created it reads the support_doze flag and saved
 * script states from SharedPreferences to set up the doze switches, shows the system battery saver
 * trigger level from Settings.Global, and attaches click, long-click and checked-change listeners
 * that each hold this fragment. A BroadcastReceiver for ACTION_BATTERY_CHANGED is registered on
 * the activity, registered again in onResume and unregistered in onPause behind the
 * receiverRegistered flag. The static applySetting maps a script key to a timestamped log line
 * and, for the two doze optimization keys, a shell command that rewrites device_idle_constants;
 * shouldSkipScript routes keys through it.
 */
package app.ui.settings;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralrario.lsandroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ads.PermissionHelper;
import app.ads.ScriptActivity;
import common.util.StringUtils;

/**
 * Extends ScriptActivity, which supplies activity, initPrefs, bindSwitch and the shouldSkipScript
 * hook that is overridden below.
 */
public class DozeFragment extends ScriptActivity {

    /** Permission Helper **/
    public final PermissionHelper helper = new PermissionHelper();

    /** Battery information **/
    public BroadcastReceiver batteryReceiver;
    /**
     * Set in onResume after batteryReceiver is registered and cleared in onPause after it is
     * unregistered; the registration in onViewCreated does not set it.
     */
    public boolean receiverRegistered;
    public TextView batteryInformationView;

    /** ProgressBar **/
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;

    /** Switches **/
    public SwitchMaterial dozeSwitch;
    public SwitchMaterial aggressiveDozeSwitch, disableWhenChargingSwitch, disableMotionDetectionSwitch;

    /** EditTexts **/
    public EditText triggerLevelEdit;

    /** Buttons **/
    public MaterialButton dozeWhitelistButton, wipeStatsButton, optimizeBatteryButton, batteryUsageButton;

    /** TextViews **/
    public TextView dozeTextView;

    /** MaterialCardViews **/
    public MaterialCardView dozeCardView;

    /** Shared Preferences **/
    public SharedPreferences appPreferences, deviceSupportPreferences, actScriptsPreferences;

    /** AppCompatImageButton **/
    public AppCompatImageButton systemExplanationButton, dozeExplanationButton, aggressiveDozeExplanationButton, chargingExplanationButton, motionExplanationButton;

    /** DeviceUtils Class Instance **/
    public final DeviceUtils shellRunner = new DeviceUtils();

    /**
     * Sets the activity title to the battery string every time the view is created.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(R.string.battery);
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_battery, container, false);
    }

    /**
     * Views are looked up through activity.findViewById, not on the passed view, so each one
     * resolves only while this fragment's layout is part of the activity's view hierarchy, and is
     * null if the id is missing there.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init variables
        super.initPrefs();
        // act_scripts is read below for saved script states and device_support for the
        // support_doze flag; in this class app_preferences is only assigned.
        actScriptsPreferences = activity.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
        deviceSupportPreferences = activity.getSharedPreferences("device_support", Context.MODE_PRIVATE);
        appPreferences = activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        batteryUsageButton = activity.findViewById(R.id.battery_usage);
        optimizeBatteryButton = activity.findViewById(R.id.optimize_battery);
        wipeStatsButton = activity.findViewById(R.id.wipe_battery_stats);
        dozeWhitelistButton = activity.findViewById(R.id.doze_whitelist);
        dozeSwitch = activity.findViewById(R.id.doze_optimization);
        aggressiveDozeSwitch = activity.findViewById(R.id.aggressive_doze);
        disableWhenChargingSwitch = activity.findViewById(R.id.disable_when_charging);
        disableMotionDetectionSwitch = activity.findViewById(R.id.disable_motion_detection);
        triggerLevelEdit = activity.findViewById(R.id.system_battery_saver_trigger_level);
        dozeCardView = activity.findViewById(R.id.doze_optimization_CardView);
        progressBar = activity.findViewById(R.id.progress_bar);
        batteryInformationView = activity.findViewById(R.id.battery_information);
        dozeTextView = activity.findViewById(R.id.doze_optimization_TextView);
        systemExplanationButton = activity.findViewById(R.id.system_battery_saver_trigger_level_explanation);
        dozeExplanationButton = activity.findViewById(R.id.doze_optimization_explanation);
        aggressiveDozeExplanationButton = activity.findViewById(R.id.aggressive_doze_explanation);
        chargingExplanationButton = activity.findViewById(R.id.disable_when_charging_explanation);
        motionExplanationButton = activity.findViewById(R.id.disable_motion_detection_explanation);

        // Hide everything that device doesn't support
        if (!deviceSupportPreferences.getBoolean("support_doze", false)) {
            // When support_doze is absent or false, both the heading and the card are hidden, and
            // the block below leaves the doze switches untouched.
            dozeTextView.setVisibility(View.GONE);
            dozeCardView.setVisibility(View.GONE);
        }

        if (deviceSupportPreferences.getBoolean("support_doze", false)) {
            // Restore switch states from the saved script states
            if (actScriptsPreferences.getString("doze_optimization", "default").equals("enabled")) {
                // Only the exact string "enabled" checks the switch. A missing key reads as
                // "default", which leaves the switch in its layout state.
                dozeSwitch.setChecked(true);
            }
            // The two dependent switches are usable only while aggressive doze is saved as
            // "enabled". In every other state, including a missing key, they are unchecked and
            // disabled.
            if (actScriptsPreferences.getString("aggressive_doze", "default").equals("enabled")) {
                aggressiveDozeSwitch.setChecked(true);
                disableWhenChargingSwitch.setEnabled(true);
                disableMotionDetectionSwitch.setEnabled(true);
            } else {
                disableWhenChargingSwitch.setChecked(false);
                disableWhenChargingSwitch.setEnabled(false);
                disableMotionDetectionSwitch.setChecked(false);
                disableMotionDetectionSwitch.setEnabled(false);
            }

            // initSwitch runs after the branch above, so whatever it applies to
            // disableWhenChargingSwitch from the disable_when_charging entry takes effect last.
            StringUtils.initSwitch(actScriptsPreferences, "disable_when_charging", "disabled", "enabled", disableWhenChargingSwitch);

            StringUtils.initSwitch(actScriptsPreferences, "disable_motion_detection", "disabled", "enabled", disableMotionDetectionSwitch);
        }

        // Load the battery saver trigger level
        // Reads the system battery saver trigger level from Settings.Global. When the key is
        // unset, 15 is shown.
        triggerLevelEdit.setText(String.valueOf(Settings.Global.getInt(activity.getContentResolver(), "low_power_trigger_level", 15)));

        // Buttons and switch checks and binding to functions
        bindClickListeners();
        // setOnClickListener keeps only the most recent listener, so the identical calls at the
        // end of this method replace the listeners set here.
        triggerLevelEdit.setOnClickListener(new LowPowerTriggerClickListener(this));

        // Battery Information
        batteryReceiver = new BatteryStatusReceiver(this);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering, and not only on the next change.
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Wipe Statistics
        wipeStatsButton.setOnLongClickListener(new WipeBatteryStatsInfoListener(this));

        // Each of the five help buttons gets its own listener class, and each holds this fragment.
        systemExplanationButton.setOnClickListener(new BatteryTriggerHelpClickListener(this));
        dozeExplanationButton.setOnClickListener(new DozeExplanationListener(this));
        aggressiveDozeExplanationButton.setOnClickListener(new AggressiveDozeInfoListener(this));
        chargingExplanationButton.setOnClickListener(new DisableChargingClickListener(this));
        motionExplanationButton.setOnClickListener(new DisableMotionDetectionHelpListener(this));

        // Each Object[] is a positional argument list for bindSwitch: a Boolean, the act_scripts
        // key, the state string, and a key that applySetting has a case for. One array carries the
        // "enabled" state and key, the other the "disabled" ones, and the two message strings
        // follow in the same order.
        bindSwitch(dozeSwitch, new Object[]{true, "doze_optimization", "enabled", "doze_optimization_enabled"}, new Object[]{true, "doze_optimization", "disabled", "doze_optimization_disabled"}, getString(R.string.doze_optimization_enabled), getString(R.string.doze_optimization_disabled));
        // Aggressive doze and motion detection get their own checked-change listener classes
        // instead of going through bindSwitch.
        aggressiveDozeSwitch.setOnCheckedChangeListener(new DozeCheckedChangeListener(this));
        bindSwitch(disableWhenChargingSwitch, new Object[]{true, "disable_when_charging", "enabled", "disable_when_charging_enabled"}, new Object[]{true, "disable_when_charging", "disabled", "disable_when_charging_disabled"}, getString(R.string.disable_when_charging_activated), getString(R.string.disable_when_charging_deactivated));
        disableMotionDetectionSwitch.setOnCheckedChangeListener(new MotionDetectionCheckListener(this));
        // Repeats the click bindings made earlier in this method; the listeners attached here are
        // the ones left in effect.
        bindClickListeners();
        triggerLevelEdit.setOnClickListener(new LowPowerTriggerClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver on every resume and records this in receiverRegistered, which
        // onPause reads.
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        receiverRegistered = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded because unregisterReceiver throws IllegalArgumentException for a receiver that
        // is not registered. Clearing the flag makes a repeated onPause do nothing.
        if (receiverRegistered) {
            activity.unregisterReceiver(batteryReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Attaches click listeners to the four action buttons; the long-click listener on
     * wipeStatsButton is set separately in onViewCreated.
     */
    public final void bindClickListeners() {
        batteryUsageButton.setOnClickListener(new BatteryGuruClickListener(this));
        wipeStatsButton.setOnClickListener(new WipeBatteryStatsClickListener(this));
        optimizeBatteryButton.setOnClickListener(new PhonePermissionClickListener(this));
        dozeWhitelistButton.setOnClickListener(new IgnoreBatteryOptimizationClickListener(this));
    }

    /**
     * Static, so it needs only a Context. Returns true when key matches one of the eight cases and
     * false for any other key, with nothing written. A null key throws NullPointerException at the
     * switch.
     */
    public static boolean applySetting(String key, Context context) {
        int sdkVersionCheck = Build.VERSION.SDK_INT;
        // A separate DeviceUtils is created because a static method cannot reach the instance
        // fields; this local also hides the PermissionHelper field named helper.
        final DeviceUtils helper = new DeviceUtils();

        // Timestamp prefix for the log lines
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault());
        Date date = new Date();
        // The timestamp is taken once, so every log line written by one call carries the same
        // time, including both lines of the doze optimization cases.
        String dateTime = simpleDateFormat.format(date);
        switch (key) {
            // Six of the cases only append one timestamped line to the main log. Only the two doze
            // optimization cases also run a command.
            case "disable_motion_detection_enabled":
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" Disable motion detection activated")
                        .toString(), true, true, false);
                return true;
            case "disable_motion_detection_disabled":
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" Disable motion detection deactivated")
                        .toString(), true, true, false);
                return true;
            case "aggressive_doze_enabled":
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" Aggressive doze enabled")
                        .toString(), true, true, false);
                return true;
            case "aggressive_doze_disabled":
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" Aggressive doze disabled")
                        .toString(), true, true, false);
                return true;
            case "disable_when_charging_enabled":
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" Disable doze when charging activated")
                        .toString(), true, true, false);
                return true;
            case "disable_when_charging_disabled":
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" Disable doze when charging deactivated")
                        .toString(), true, true, false);
                return true;
            // Writes a shortened idle schedule. inactive_to is the lock-after timeout plus 20000,
            // the sensing, locating and motion steps are 0, and idle windows are shorter than in
            // the disabled case below, for example idle_to 900000 against 3600000.
            case "doze_optimization_enabled":
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" Enabling doze optimization")
                        .toString(), true, true, false);

                // Get the lock screen lock-after timeout
                final int currentTimeout =
                        Settings.Secure.getInt(
                                context.getContentResolver(),
                                "lock_screen_lock_after_timeout",
                                5000);

                // Set the increment value
                int timeValue = 20000;

                // If the timeout value is not set, set it to 1000
                int timeoutValue = currentTimeout == 0 ? 1000 : currentTimeout;

                // Calculate
                int devicePressValue = timeoutValue + timeValue;
                // Worked example: a stored lock-after timeout of 5000 gives inactive_to=25000 and
                // light_after_inactive_to=5000. A stored 0 is treated as 1000, giving 21000 and
                // 1000. An absent key also reads as 5000.
                String lockScreenTimeout = String.valueOf(timeoutValue);
                String devicePressTimeout = String.valueOf(devicePressValue);

                // device_idle_constants takes comma-separated key=value pairs. The string contains
                // no spaces, so it stays a single word of the shell command built below.
                String value = "inactive_to" + "=" + devicePressTimeout + "," + "sensing_to" + "=" + "0" + "," + "locating_to"
                        + "=" + "0" + "," + "location_accuracy" + "=" + "20.0" + "," + "motion_inactive_to" + "=" + "0" + ","
                        + "idle_after_inactive_to" + "=" + "0" + "," + "idle_pending_to" + "=" + "60000" + ","
                        + "max_idle_pending_to" + "=" + "120000" + "," + "idle_pending_factor" + "=" + "2.0" + ","
                        + "idle_to" + "=" + "900000" + "," + "max_idle_to" + "=" + "21600000" + "," + "idle_factor" + "=" + "2.0" + ","
                        + "min_time_to_alarm" + "=" + "600000" + "," + "max_temp_app_whitelist_duration" + "=" + "10000" + ","
                        + "mms_temp_app_whitelist_duration" + "=" + "10000" + "," + "sms_temp_app_whitelist_duration" + "=" + "10000";

                // The light_ keys are added only when SDK_INT is above M (API 23). A device on M
                // or older gets only the deep-idle keys.
                if (sdkVersionCheck > Build.VERSION_CODES.M) {
                    // light_after_inactive_to reuses timeoutValue, which is the lock-after timeout
                    // without the 20000 increment.
                    value = value + "," + "light_after_inactive_to" + "=" + lockScreenTimeout + "," + "light_pre_idle_to" + "=" + "60000"
                            + "," + "light_idle_to" + "=" + "180000" + "," + "light_idle_factor" + "=" + "2.0" + "," + "light_max_idle_to"
                            + "=" + "240000" + "," + "light_idle_maintenance_min_budget" + "=" + "60000" + "," + "light_idle_maintenance_max_budget"
                            + "=" + "180000" + "," + "min_light_maintenance_time" + "=" + "5000" + "," + "min_deep_maintenance_time" + "=" + "30000"
                            + "," + "notification_whitelist_duration" + "=" + "30000";
                }

                // The shell settings command replaces the whole global device_idle_constants value
                // in one write, so the full key list has to be in value.
                helper.exec("settings put global device_idle_constants " + value, false, true);
                // The full constants string goes into the log, so the log records exactly what was
                // passed to the command.
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" device_idle_constants=")
                        .append(value)
                        .toString(), true, true, false);
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" Doze optimization enabled")
                        .toString(), true, true, false);
                // The result of exec is not read, and the case returns true once the commands have
                // been issued.
                return true;
            case "doze_optimization_disabled":
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" Disabling doze optimization")
                        .toString(), true, true, false);

                // value was declared in the previous case. In Java all cases of a switch share one
                // scope, so it is assigned here, not declared again. The fixed numbers are longer
                // than in the enabled case, for example inactive_to 1800000 and min_time_to_alarm
                // 3600000.
                value = "inactive_to" + "=" + "1800000" + "," + "sensing_to" + "=" + "240000" + "," + "locating_to"
                        + "=" + "30000" + "," + "location_accuracy" + "=" + "20.0" + "," + "motion_inactive_to" + "=" + "600000" + ","
                        + "idle_after_inactive_to" + "=" + "1800000" + "," + "idle_pending_to" + "=" + "300000" + ","
                        + "max_idle_pending_to" + "=" + "600000" + "," + "idle_pending_factor" + "=" + "2.0" + ","
                        + "idle_to" + "=" + "3600000" + "," + "max_idle_to" + "=" + "21600000" + "," + "idle_factor" + "=" + "2.0" + ","
                        + "min_time_to_alarm" + "=" + "3600000" + "," + "max_temp_app_whitelist_duration" + "=" + "300000" + ","
                        + "mms_temp_app_whitelist_duration" + "=" + "60000" + "," + "sms_temp_app_whitelist_duration" + "=" + "20000";

                // Uses the same API level check as the enabled case, with fixed light_ values
                // instead of the lock-after timeout.
                if (sdkVersionCheck > Build.VERSION_CODES.M) {
                    value = value + "," + "light_after_inactive_to" + "=" + "300000" + "," + "light_pre_idle_to" + "=" + "600000"
                            + "," + "light_idle_to" + "=" + "300000" + "," + "light_idle_factor" + "=" + "2.0" + "," + "light_max_idle_to"
                            + "=" + "900000" + "," + "light_idle_maintenance_min_budget" + "=" + "60000" + "," + "light_idle_maintenance_max_budget"
                            + "=" + "300000" + "," + "min_light_maintenance_time" + "=" + "5000" + "," + "min_deep_maintenance_time" + "=" + "30000"
                            + "," + "notification_whitelist_duration" + "=" + "30000";
                }

                helper.exec("settings put global device_idle_constants " + value, false, true);
                // Unlike the enabled case, the constants string itself is not logged here.
                helper.writeToFile(Paths.mainLogFile, StringUtils.startBuilder(dateTime)
                        .append(" Doze optimization disabled")
                        .toString(), true, true, false);
                return true;
        }
        // Reached only for keys that match no case, so no log line is written and no command is
        // run.
        return false;
    }

    @Override
    public boolean shouldSkipScript(String key) {
        // Passes the hosting activity as the Context. The result is true exactly when the key
        // matched a case of applySetting, and by then that case's log lines, and for doze
        // optimization its command, have already run.
        return applySetting(key, activity);
    }

    /**
     * Builds and shows a dialog asking for the write-settings permission. Grant is handled by a
     * WriteSettingsClickListener holding this fragment, and No by the shared
     * WriteSettingsDismissListener.instance.
     */
    public final void showWriteSettingsDialog() {

        // Create AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.write_settings_permission_title));
        builder.setMessage(getString(R.string.write_settings_permission_text));
        builder.setPositiveButton(getString(R.string.grant), new WriteSettingsClickListener(this));
        builder.setNegativeButton(getString(R.string.no), WriteSettingsDismissListener.instance);
        // Builder.show() creates and displays the dialog in one step, and the builder is not kept.
        builder.show();
    }
}
