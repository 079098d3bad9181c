/*
 * Click handler held by an LnetOptimizerFragment that passes its activity and the Wi-Fi
 * networks-available repeat delay title and explanation string resources to
 * AppUtils.showInfoDialog.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class WifiRepeatDelayHelpClickListener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public WifiRepeatDelayHelpClickListener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AppUtils.showInfoDialog(fragment.activity, R.string.wifi_networks_available_repeat_delay, R.string.wifi_networks_available_repeat_delay_explanation);
    }
}
