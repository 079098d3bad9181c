/*
 * A click on an LnetOptimizerFragment control opens a number dialog for the global
 * wifi_networks_available_repeat_delay setting; WifiRepeatDelayDialogListener gets the field on
 * OK, and Cancel goes to a shared instance.
 */
package app.ui.settings;

import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ralrario.lsandroid.R;

import androidx.appcompat.app.AlertDialog;

// Click listener to open wifi repeat delay dialog.
public final class WifiRepeatDelayDialogOpener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiRepeatDelayDialogOpener(final LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Uses the fragment's activity field, which must be set when clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        EditText input = new EditText(fragment.activity);
        // The text is centred, and only digits can be typed.
        input.setGravity(Gravity.CENTER);
        // Prefilled with the current global value. getString returns null when the setting was
        // never set, which leaves the field empty.
        input.setText(Settings.Global.getString(fragment.activity.getContentResolver(), "wifi_networks_available_repeat_delay"));
        // TYPE_CLASS_NUMBER brings up a numeric keyboard.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);
        String buttonText = fragment.getString(R.string.ok);
        // The listener receives this EditText, so it reads what was typed here.
        builder.setPositiveButton(buttonText, new WifiRepeatDelayDialogListener(fragment, input));
        buttonText = fragment.getString(R.string.cancel);
        builder.setNegativeButton(buttonText, WifiRepeatDelayCancelListener.INSTANCE);
        // A new dialog is built on every click, so it always shows the setting as it is now.
        builder.show();
    }
}
