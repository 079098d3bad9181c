/*
 * Handles the confirm button of the WiFi idle time dialog: it writes the typed number of
 * milliseconds to the global "wifi_idle_ms" setting, logs the result, mirrors the value into the
 * fragment's field and reports it. A blank entry changes nothing, and the click is counted either
 * way.
 */
package app.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import app.ads.DeviceUtils;
import app.ads.Paths;
import common.util.StringUtils;

public final class WifiIdleDialogListener implements DialogInterface.OnClickListener {
    public final LnetOptimizerFragment fragment;
    public final EditText inputField;
    public final View anchorView;

    public WifiIdleDialogListener(LnetOptimizerFragment fragment, EditText inputField, View anchorView) {
        this.fragment = fragment;
        this.inputField = inputField;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Input is trimmed before use, so " 30000 " becomes "30000" and whitespace alone counts as
        // empty.
        if (!inputField.getText().toString().trim().equals("")) {
            if (!fragment.permissionHelper.hasWriteSecureSettings(fragment.activity)) {
                fragment.permissionHelper.grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS");
            }
            DeviceUtils settingsHelper = fragment.shellExecutor;
            Context context = fragment.activity;
            long idleMs = Long.parseLong(inputField.getText().toString().trim());
            // A missing secure-settings permission raises SecurityException here; the user then
            // sees a short error toast and the denial is written to the main log instead of the
            // success line.
            try {
                Settings.Global.putLong(context.getContentResolver(), "wifi_idle_ms", idleMs);
                settingsHelper.writeToFile(Paths.mainLogFile, settingsHelper.startTime + " WiFi idle " + idleMs, true, true, false);
            } catch (SecurityException e) {
                Toast.makeText(context, R.string.fatal_exception, Toast.LENGTH_SHORT).show();
                settingsHelper.writeToFile(Paths.mainLogFile,
                        StringUtils.append(new StringBuilder(), settingsHelper.startTime,
                        " Permission denial: writing to settings requires:android.permission.WRITE_SECURE_SETTINGS "),
                        true, true, false);
            }
            // Runs whether or not the write succeeded, so the fragment's field shows the typed
            // value in both cases.
            fragment.wifiIdleEditText.setText(inputField.getText().toString().trim());
            if (fragment.appPreferences.getBoolean("show_toast", true)) {
                Snackbar.make(anchorView, fragment.getString(R.string.wifi_idle_ms_set, inputField.getText().toString().trim()), Snackbar.LENGTH_SHORT).show();
            }
        }
        // Outside the input check, so cancelled or empty entries are counted too.
        fragment.countClick();
    }
}
