/*
 * Opens an input dialog for the Wi-Fi DHCP retry count. The centred numeric field is prefilled
 * from the global setting. OK hands the field to WifiDhcpRetryDialogListener, and Cancel uses a
 * shared listener instance.
 */
package app.ui.settings;

import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

public final class WifiDhcpRetryDialogOpener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiDhcpRetryDialogOpener(LnetOptimizerFragment networkFragment) {
        fragment = networkFragment;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        EditText input = new EditText(fragment.activity);
        input.setGravity(Gravity.CENTER);
        // Settings.Global.getString returns null when the key is unset, which leaves the field
        // empty.
        input.setText(Settings.Global.getString(fragment.activity.getContentResolver(), "wifi_max_dhcp_retry_count"));
        // TYPE_CLASS_NUMBER without flags limits entry to plain digits, with no sign or decimal
        // point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);
        builder.setPositiveButton(fragment.getString(R.string.ok), new WifiDhcpRetryDialogListener(fragment, input));
        builder.setNegativeButton(fragment.getString(R.string.cancel), WifiDhcpRetryCancelListener.INSTANCE);

        // Show alert dialog
        builder.show();
    }
}
