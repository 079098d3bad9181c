/*
 * Handles OK in the wakelock timeout dialog. A non-blank entry is written to the global
 * wifi_mobile_data_transition_wakelock_timeout_ms setting and logged with the executor's start
 * time. The fragment's timeout field and click counter are then updated. A blank entry does
 * nothing.
 */
package app.ui.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Toast;

import app.ads.DeviceUtils;
import app.ads.Paths;

import com.ralrario.lsandroid.R;

public final class WifiTimeoutDialogListener implements DialogInterface.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public final EditText input;

    public WifiTimeoutDialogListener(LnetOptimizerFragment networkFragment, EditText editText) {
        fragment = networkFragment;
        input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is trimmed before the check, so input of only spaces counts as empty and the
        // dialog closes without changes.
        if (!this.input.getText().toString().trim().equals("")) {
            // Writing to Settings.Global needs WRITE_SECURE_SETTINGS, so a grant is requested
            // first when it is missing; the write below is attempted either way.
            if (!this.fragment.permissionHelper.hasWriteSecureSettings(this.fragment.activity)) {
                this.fragment.permissionHelper.grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS");
            }
            DeviceUtils shellExecutor = this.fragment.shellExecutor;
            Context context = this.fragment.activity;
            String value = this.input.getText().toString().trim();
            try {
                Settings.Global.putString(context.getContentResolver(), "wifi_mobile_data_transition_wakelock_timeout_ms", value);
                shellExecutor.writeToFile(Paths.mainLogFile, shellExecutor.startTime + " WiFi mobile data transition wakelock timeout " + value, true, true, false);
            } catch (SecurityException e) {
                Toast.makeText(context, R.string.fatal_exception, Toast.LENGTH_SHORT).show();
                shellExecutor.writeToFile(Paths.mainLogFile, shellExecutor.startTime + " Permission denial: writing to settings requires:android.permission.WRITE_SECURE_SETTINGS ", true, true, false);
            }
            // The fragment's field is set to the trimmed entry whether or not the write succeeded.
            this.fragment.wakelockTimeoutEditText.setText(this.input.getText().toString().trim());
            this.fragment.countClick();
        }
    }
}
