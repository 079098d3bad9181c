/*
 * Stores the text typed in the dialog as the global wifi_max_dhcp_retry_count setting, requesting
 * WRITE_SECURE_SETTINGS first when the app lacks it. It then copies the entry into the fragment's
 * retry field and counts the click. Empty or whitespace-only input does nothing.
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

public final class WifiDhcpRetryDialogListener implements DialogInterface.OnClickListener {
    public final LnetOptimizerFragment fragment;
    public final EditText editText;

    public WifiDhcpRetryDialogListener(LnetOptimizerFragment lnetOptimizerFragment, EditText editText) {
        this.fragment = lnetOptimizerFragment;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LnetOptimizerFragment lnetOptimizerFragment = this.fragment;
        if (!editText.getText().toString().trim().equals("")) {
            if (!lnetOptimizerFragment.permissionHelper.hasWriteSecureSettings(lnetOptimizerFragment.context)) {
                lnetOptimizerFragment.permissionHelper.grantPermissions(true, "android.permission.WRITE_SECURE_SETTINGS");
            }
            DeviceUtils deviceUtils = lnetOptimizerFragment.shellExecutor;
            Context context = lnetOptimizerFragment.context;
            // Kept as a string and written with putString, so no number check happens here; the
            // entry is stored exactly as trimmed.
            String value = editText.getText().toString().trim();
            try {
                Settings.Global.putString(context.getContentResolver(), "wifi_max_dhcp_retry_count", value);
                deviceUtils.writeToFile(Paths.mainLogFile, deviceUtils.startTime + " WiFi max dhcp retry count " + value, true, true, false);
            } catch (SecurityException e) {
                Toast.makeText(context, R.string.fatal_exception, Toast.LENGTH_SHORT).show();
                deviceUtils.writeToFile(Paths.mainLogFile, deviceUtils.startTime + " Permission denial: writing to settings requires:android.permission.WRITE_SECURE_SETTINGS ", true, true, false);
            }
            lnetOptimizerFragment.maxDhcpRetryEditText.setText(editText.getText().toString().trim());
            lnetOptimizerFragment.countClick();
        }
    }
}
