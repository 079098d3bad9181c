/*
 * Shows a fixed info dialog on click, titled with the wifi idle string and explained by its
 * companion string, using the fragment's activity; no state is kept.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class WifiIdleInfoListener implements View.OnClickListener {

    public final LnetOptimizerFragment fragment;

    public WifiIdleInfoListener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.wifi_idle_ms, R.string.wifi_idle_ms_explanation);
    }
}
