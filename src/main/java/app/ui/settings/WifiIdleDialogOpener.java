/*
 * A click on an LnetOptimizerFragment control opens a number dialog prefilled with the global
 * wifi_idle_ms setting; OK goes to WifiIdleDialogListener and Cancel to the shared
 * WifiIdleCancelListener.
 */
package app.ui.settings;

import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

public final class WifiIdleDialogOpener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiIdleDialogOpener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Local alias for the fragment; its activity field must be set at click time.
        LnetOptimizerFragment owner = this.fragment;

        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        EditText editText = new EditText(owner.activity);
        // Centred, and only digits are offered.
        editText.setGravity(Gravity.CENTER);
        // Falls back to 180000 ms, which is three minutes, when the global wifi_idle_ms setting is
        // absent.
        String idleMs = String.valueOf(Settings.Global.getLong(owner.activity.getContentResolver(), "wifi_idle_ms", 180000L));
        // Example: a stored 60000 shows as "60000".
        editText.setText(idleMs);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The OK listener built below gets this same EditText, so it reads what the user typed
        // here.
        builder.setView(editText);
        // OK gets both the field and the clicked view.
        builder.setPositiveButton(owner.getString(R.string.ok), new WifiIdleDialogListener(owner, editText, view));
        builder.setNegativeButton(owner.getString(R.string.cancel), WifiIdleCancelListener.instance);
        // Showing the dialog changes no setting.
        builder.show();
    }
}
