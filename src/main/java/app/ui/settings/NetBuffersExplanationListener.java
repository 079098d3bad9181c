/*
 * When the net buffers explanation button is clicked, shows the net buffers title and explanation
 * strings in an info dialog on the LnetOptimizerFragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class NetBuffersExplanationListener implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;

    public NetBuffersExplanationListener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.net_buffers, R.string.net_buffers_explanation);
    }
}
