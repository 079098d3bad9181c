/*
 * Writes the level typed in the trigger dialog to the global low_power_trigger_level setting,
 * requesting WRITE_SECURE_SETTINGS first when the app lacks it. On success it logs the level,
 * mirrors the entry into the fragment's trigger field and may show a snackbar. A SecurityException
 * instead gives a toast and a log line and leaves the field unchanged. The keyboard is hidden on
 * every path, including empty input.
 */
package app.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ads.DeviceUtils;
import app.ads.Paths;
import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;
import app.util.AppUtils;

public final class LowPowerTriggerDialogListener implements DialogInterface.OnClickListener {
    public final DozeFragment fragment;
    public final EditText editText;
    public final View view;

    public LowPowerTriggerDialogListener(DozeFragment batteryFragment, EditText editText, View view) {
        this.fragment = batteryFragment;
        this.editText = editText;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DozeFragment batteryFragment = this.fragment;
        // Empty or whitespace-only input skips everything except hiding the keyboard at the end.
        if (!editText.getText().toString().trim().equals("")) {
            if (!batteryFragment.helper.hasWriteSecureSettings(batteryFragment.context)) {
                // The write below is attempted whether or not this grant works; a refusal then
                // surfaces as the SecurityException.
                batteryFragment.helper.grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS");
            }
            DeviceUtils deviceUtils = batteryFragment.shellRunner;
            Context context = batteryFragment.context;
            // The click listener's number input type and two-character filter keep the entry to at
            // most two digits before it is parsed.
            int level = Integer.parseInt(editText.getText().toString().trim());
            try {
                Settings.Global.putInt(context.getContentResolver(), "low_power_trigger_level", level);
                // The log line is stamped with deviceUtils.startTime, not the moment of this
                // write.
                deviceUtils.writeToFile(Paths.mainLogFile, deviceUtils.startTime + " Low power trigger level " + level, true, true, false);
            } catch (SecurityException e) {
                Toast.makeText(context, R.string.fatal_exception, Toast.LENGTH_SHORT).show();
                deviceUtils.writeToFile(Paths.mainLogFile, deviceUtils.startTime + " Permission denial: writing to settings requires:android.permission.WRITE_SECURE_SETTINGS ", true, true, false);
                // Nothing was set, so the screen keeps the old level.
                AppUtils.hideKeyboard(batteryFragment.context);
                return;
            }
            // Runs only after a successful write. The snackbar adds a percent sign, so an entry of
            // 20 shows as "20%".
            batteryFragment.triggerLevelEdit.setText(editText.getText().toString().trim());
            if (batteryFragment.appPreferences.getBoolean("show_toast", true)) {
                Snackbar.make(view, batteryFragment.getString(R.string.system_battery_saver_trigger_level_set, editText.getText().toString().trim() + "%"), Snackbar.LENGTH_SHORT).show();
            }
        }
        AppUtils.hideKeyboard(batteryFragment.context);
    }
}
