/*
 * Shows an info dialog that explains the Wi-Fi to mobile data transition wakelock timeout whenever
 * the attached view is clicked, using the LnetOptimizerFragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class WifiMobileDataInfoClickListener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiMobileDataInfoClickListener(LnetOptimizerFragment networkFragment) {
        this.fragment = networkFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.wifi_mobile_data_transition_wakelock_timeout, R.string.wifi_mobile_data_transition_wakelock_explanation);
    }
}
