/*
 * Opens an input dialog for the number of open Wi-Fi networks kept. The centred numeric field is
 * prefilled from the global setting. OK passes the field to WifiKeptNetworksDialogListener, and
 * Cancel uses a shared listener instance.
 */
package app.ui.settings;

import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

public final class WifiKeptNetworksDialogOpener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiKeptNetworksDialogOpener(LnetOptimizerFragment networkFragment) {
        fragment = networkFragment;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        EditText input = new EditText(fragment.activity);
        input.setGravity(Gravity.CENTER);
        // Settings.Global.getString returns null when the key is unset, which leaves the field
        // empty.
        input.setText(Settings.Global.getString(fragment.activity.getContentResolver(), "wifi_num_open_networks_kept"));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);

        // The listener gets the EditText itself, so it reads whatever the user typed at the moment
        // OK is pressed.
        builder.setPositiveButton(fragment.getString(R.string.ok), new WifiKeptNetworksDialogListener(fragment, input));

        builder.setNegativeButton(fragment.getString(R.string.cancel), WifiKeptNetworksCancelListener.INSTANCE);

        // Show alert dialog
        builder.show();
    }
}
