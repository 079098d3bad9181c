/*
 * Applies the Wi-Fi supplicant scan interval typed into a dialog. Non-blank input is passed to the
 * fragment's script runner, set as a system property through the shell executor, logged, copied
 * into the screen's interval field and confirmed with a snackbar.
 */
package app.ui.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import java.util.Objects;

import app.ads.DeviceUtils;
import app.ads.Paths;

public final class WifiScanIntervalDialogListener implements DialogInterface.OnClickListener {
    public final LnetOptimizerFragment fragment;
    public final EditText input;
    public final View view;

    public WifiScanIntervalDialogListener(LnetOptimizerFragment networkFragment, EditText editText, View view) {
        this.fragment = networkFragment;
        this.input = editText;
        this.view = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LnetOptimizerFragment networkFragment = this.fragment;
        EditText editText = input;
        Objects.requireNonNull(networkFragment);
        // Blank or whitespace-only input skips every step except the click count at the end.
        if (!editText.getText().toString().trim().equals("")) {
            // Writing this setting needs WRITE_SECURE_SETTINGS, so a grant is requested first
            // whenever the helper reports it missing.
            if (!networkFragment.permissionHelper.hasWriteSecureSettings(networkFragment.activity)) {
                networkFragment.permissionHelper.grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS");
            }
            // The trimmed text, as the property, log line and field below use.
            networkFragment.runScripts(null, new Object[][]{{Boolean.FALSE, "wifi_supplicant_scan_interval", editText.getText().toString().trim()}});
            DeviceUtils executor = networkFragment.shellExecutor;
            String interval = editText.getText().toString().trim();
            executor.setProp("wifi.supplicant_scan_interval", interval);
            // The log line is prefixed with the executor's start time, and the three flags are
            // passed unchanged to its writeToFile.
            executor.writeToFile(Paths.mainLogFile, executor.startTime + " WiFi supplicant scan interval " + interval, true, true, false);
            // Copies the accepted value into the fragment's own field so the screen shows the
            // interval that was just applied.
            networkFragment.supplicantScanIntervalEditText.setText(editText.getText().toString().trim());

            if (networkFragment.appPreferences.getBoolean("show_toast", true)) {
                Snackbar.make(view, networkFragment.getString(R.string.wifi_supplicant_scan_interval_set, editText.getText().toString().trim()), Snackbar.LENGTH_SHORT).show();
            }
        }
        // Counts the click even when the input was blank and nothing was applied.
        networkFragment.countClick();
    }
}
