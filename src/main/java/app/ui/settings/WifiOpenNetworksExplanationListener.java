/*
 * When the open networks explanation button is clicked, shows the kept-open-networks title and
 * explanation in an info dialog on the LnetOptimizerFragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class WifiOpenNetworksExplanationListener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiOpenNetworksExplanationListener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.wifi_num_open_networks_kept, R.string.wifi_num_open_networks_explanation);
    }
}
