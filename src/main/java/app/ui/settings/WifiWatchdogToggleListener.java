/*
 * Writes the switch state to the global wifi_watchdog_on setting as 1 or 0, then appends a
 * timestamped line ending in true or false to the main log. Writing global settings can throw
 * SecurityException when the app lacks the secure-settings permission. In that case the listener
 * shows a fatal-exception toast and logs a permission-denial line instead.
 */
package app.ui.settings;

import android.content.Context;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ralrario.lsandroid.R;

import app.ads.DeviceUtils;
import app.ads.Paths;
import common.util.StringUtils;

// Toggles Wi-Fi watchdog setting.
public final class WifiWatchdogToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final LnetOptimizerFragment fragment;

    public WifiWatchdogToggleListener(final LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DeviceUtils shellExecutor = fragment.shellExecutor;
        Context activity = fragment.activity;

        try {
            // The log line is written only after putInt returns, so a refused write is never
            // logged as a change.
            Settings.Global.putInt(activity.getContentResolver(), "wifi_watchdog_on", isChecked ? 1 : 0);
            StringBuilder message = new StringBuilder();
            shellExecutor.writeToFile(Paths.mainLogFile, message.append(shellExecutor.startTime).append(" WiFi watchdog ").append(isChecked).toString(), true, true, false);
        } catch (SecurityException e) {
            String denialMessage = " Permission denial: writing to settings requires";
            Toast.makeText(activity, R.string.fatal_exception, Toast.LENGTH_SHORT).show();
            shellExecutor.writeToFile(Paths.mainLogFile, StringUtils.append(new StringBuilder(), shellExecutor.startTime, denialMessage + ":" + "android.permission.WRITE_SECURE_SETTINGS "), true, true, false);
        }

        // countClick runs in both outcomes.
        fragment.countClick();
    }
}
