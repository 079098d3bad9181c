/*
 * Opens an information dialog about the Wi-Fi watchdog when clicked, using the activity of the
 * network fragment passed to the constructor.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class WifiWatchdogInfoListener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiWatchdogInfoListener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AppUtils.showInfoDialog(fragment.activity, R.string.wifi_watchdog, R.string.wifi_watchdog_explanation);
    }
}
