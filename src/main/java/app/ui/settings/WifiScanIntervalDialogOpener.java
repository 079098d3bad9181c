/*
 * A click on an LnetOptimizerFragment control opens a number dialog for
 * wifi.supplicant_scan_interval; OK goes to WifiScanIntervalDialogListener with the field and the
 * clicked view, and Cancel goes to a shared handler.
 */
package app.ui.settings;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

public final class WifiScanIntervalDialogOpener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiScanIntervalDialogOpener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Local alias; its activity and shellExecutor fields must be set at click time.
        LnetOptimizerFragment owner = this.fragment;

        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        // The prefill comes from a shell call that must return before the dialog is built, so the
        // click waits for the command.
        EditText editText = new EditText(owner.activity);

        // Centred, and only digits are offered.
        editText.setGravity(Gravity.CENTER);
        // Prefilled with the current wifi.supplicant_scan_interval property as read through the
        // shell.
        editText.setText(owner.shellExecutor.exec("getprop wifi.supplicant_scan_interval", false, true));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        builder.setView(editText);
        // OK gets both the field and the clicked view.
        builder.setPositiveButton(owner.getString(R.string.ok), new WifiScanIntervalDialogListener(owner, editText, view));
        builder.setNegativeButton(owner.getString(R.string.cancel), WifiScanIntervalCancelListener.instance);
        // A new dialog is built per click, so the property is read afresh each time.
        builder.show();
    }
}
