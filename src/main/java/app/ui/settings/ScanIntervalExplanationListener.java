/*
 * When the scan interval explanation button is clicked, shows the supplicant scan interval title
 * and explanation in an info dialog on the LnetOptimizerFragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class ScanIntervalExplanationListener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public ScanIntervalExplanationListener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.wifi_supplicant_scan_interval, R.string.wifi_supplicant_scan_interval_explanation);
    }
}
