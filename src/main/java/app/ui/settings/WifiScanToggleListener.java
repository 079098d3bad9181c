/*
 * Applies the switch state to the always-on Wi-Fi scanning setting through the fragment's
 * shellExecutor, passing 1 for on and 0 for off. Each branch shows its own activated or
 * deactivated snackbar only when the show_toast preference is true, which it defaults to when
 * unset. Every change is counted with countClick, whether a snackbar was shown or not.
 */
package app.ui.settings;

import android.widget.CompoundButton;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

// Toggles Wi-Fi AlwaysScanEnabled setting.
public final class WifiScanToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final LnetOptimizerFragment fragment;

    public WifiScanToggleListener(final LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int messageId;
        if (isChecked) {
            fragment.shellExecutor.setWifiScanAlwaysEnabled(fragment.activity, 1);
            if (fragment.appPreferences.getBoolean("show_toast", true)) {
                messageId = R.string.wifi_scanning_activated;
                // requireView throws if the fragment has no view at this point.
                Snackbar.make(fragment.requireView(), fragment.getString(messageId), Snackbar.LENGTH_SHORT).show();
            }
        } else {
            fragment.shellExecutor.setWifiScanAlwaysEnabled(fragment.activity, 0);
            if (fragment.appPreferences.getBoolean("show_toast", true)) {
                messageId = R.string.wifi_scanning_deactivated;
                Snackbar.make(fragment.requireView(), fragment.getString(messageId), Snackbar.LENGTH_SHORT).show();
            }
        }

        fragment.countClick();
    }
}
