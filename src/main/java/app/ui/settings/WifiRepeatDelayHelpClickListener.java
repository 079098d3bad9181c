package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import common.dialog.AppUtils;

public final class WifiRepeatDelayHelpClickListener implements View.OnClickListener {
    public final NetworkFragment fragment;

    public WifiRepeatDelayHelpClickListener(NetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        // Opens the explanation dialog for the Wi-Fi networks-available repeat delay. The clicked
        // view is not used.
        AppUtils.showExplanationDialog(fragment.activity, R.string.wifi_networks_available_repeat_delay, R.string.wifi_networks_available_repeat_delay_explanation);
    }
}
