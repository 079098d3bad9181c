/*
 * Builds a new dialog on each click, with an EditText that starts out holding the current global
 * wifi_mobile_data_transition_wakelock_timeout_ms value. That same EditText instance is handed to
 * the positive-button listener, which reads whatever the user typed. Cancel uses the shared
 * MobileDataTimeoutCancelListener instance.
 */
package app.ui.settings;

import android.content.Context;
import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ralrario.lsandroid.R;

import java.util.Objects;

import app.ads.DeviceUtils;
import androidx.appcompat.app.AlertDialog;

// Pops up a numeric input dialog prefilled with the current mobile data wakelock timeout; OK is
// handled by WifiTimeoutDialogListener.
public final class MobileDataTimeoutDialogListener implements View.OnClickListener {

    public final LnetOptimizerFragment fragment;

    public MobileDataTimeoutDialogListener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.activity);
        EditText input = new EditText(fragment.activity);
        input.setGravity(Gravity.CENTER);
        DeviceUtils deviceUtils = fragment.shellExecutor;
        Context context = fragment.activity;
        // Throws NullPointerException before any dialog appears if the fragment has no
        // shellExecutor.
        Objects.requireNonNull(deviceUtils);
        // Settings.Global.getString returns null when the setting is unset, and TextView.setText
        // treats null as empty, leaving the box blank.
        input.setText(Settings.Global.getString(
                context.getContentResolver(),
                "wifi_mobile_data_transition_wakelock_timeout_ms"
        ));
        // Digits only, with no sign or decimal point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alertDialog.setView(input);
        alertDialog.setPositiveButton(
                fragment.getString(R.string.ok),
                new WifiTimeoutDialogListener(fragment, input)
        );
        alertDialog.setNegativeButton(fragment.getString(R.string.cancel), MobileDataTimeoutCancelListener.instance);
        alertDialog.show();
    }
}
