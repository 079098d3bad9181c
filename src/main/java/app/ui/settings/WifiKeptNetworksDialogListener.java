/*
 * Confirm handler for the kept-networks dialog, working on the EditText supplied by whoever built
 * the dialog. A non-blank entry triggers a permission request if needed, then a global settings
 * write and a log line through the fragment's shellExecutor. The fragment's openNetworksEditText
 * and click counter update after the attempt whether it succeeded or was denied.
 */
package app.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrario.lsandroid.R;

import java.util.Objects;

import app.ads.DeviceUtils;
import app.ads.Paths;

// Writes the typed WiFi kept-networks count to Settings.Global,
// logs it and updates the kept-networks edit box.
public final class WifiKeptNetworksDialogListener implements DialogInterface.OnClickListener {

    public final LnetOptimizerFragment fragment;
    public final EditText input;

    public WifiKeptNetworksDialogListener(LnetOptimizerFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(fragment);
        // Trimmed blank input does nothing at all, including no counted click.
        if (!input.getText().toString().trim().equals("")) {
            // When the check fails a grant is requested, but the write below proceeds regardless;
            // a denial is handled by the catch.
            if (!fragment.permissionHelper.hasWriteSecureSettings(fragment.activity)) {
                fragment.permissionHelper.grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS");
            }
            DeviceUtils shellExecutor = fragment.shellExecutor;
            Context context = fragment.activity;
            // The trimmed text is stored as-is; no numeric check happens here.
            String value = input.getText().toString().trim();
            Objects.requireNonNull(shellExecutor);
            try {
                // Without WRITE_SECURE_SETTINGS putString throws SecurityException, which skips
                // the success log line and jumps to the catch.
                Settings.Global.putString(context.getContentResolver(), "wifi_num_open_networks_kept", value);
                shellExecutor.writeToFile(Paths.mainLogFile, shellExecutor.startTime + " WiFi number of kept networks " + value, true, true, false);
            } catch (
                    SecurityException e)
            {
                // Execution continues past this catch, so the edit box and click counter below
                // still update after a denial, unlike WifiRepeatDelayDialogListener.
                Toast.makeText(context, R.string.fatal_exception, Toast.LENGTH_SHORT).show();

                shellExecutor.writeToFile(
                        Paths.mainLogFile, shellExecutor.startTime + " Permission denial: writing to settings requires:android.permission.WRITE_SECURE_SETTINGS ",
                        true, true, false
                );
            }
            fragment.openNetworksEditText.setText(input.getText().toString().trim());
            fragment.countClick();
        }
    }
}
