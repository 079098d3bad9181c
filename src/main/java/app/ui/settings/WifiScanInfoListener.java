/*
 * Shows an info dialog with the Wi-Fi scanning title and its explanation when the bound view is
 * clicked, using the network fragment's activity as context.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

// Click listener to show info dialog for Wi-Fi scan setting.
public final class WifiScanInfoListener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiScanInfoListener(final LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.wifi_scanning, R.string.wifi_scanning_explanation);
    }
}
