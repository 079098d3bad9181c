package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import common.ui.AppUtils;

/**
 * Shows the optimize buffers explanation for the GPU screen's help button.
 */
public final class OptimizeBuffersHelpListener implements View.OnClickListener {
    public final GpuFragment fragment;

    public OptimizeBuffersHelpListener(GpuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        GpuFragment fragment = this.fragment;
        AppUtils.showExplanation(fragment.activity, R.string.optimize_buffers, R.string.optimize_buffers_explanation);
    }
}
