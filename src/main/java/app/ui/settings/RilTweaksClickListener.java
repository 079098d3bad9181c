/*
 * Click handler that opens an info dialog with the RIL tweaks title and explanation over the
 * network fragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class RilTweaksClickListener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public RilTweaksClickListener(LnetOptimizerFragment networkFragment) {
        fragment = networkFragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.ril_tweaks, R.string.ril_tweaks_explanation);
    }
}
