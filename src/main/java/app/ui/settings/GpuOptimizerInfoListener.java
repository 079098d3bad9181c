/*
 * Click listener that calls AppUtils.showInfoDialog on the GpuTunerFragment's activity, with the
 * GPU optimizer title and its explanation text.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

import com.ralrario.lsandroid.R;

public final class GpuOptimizerInfoListener implements View.OnClickListener {
    public final GpuTunerFragment fragment;

    public GpuOptimizerInfoListener(GpuTunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.gpu_optimizer, R.string.gpu_optimizer_explanation);
    }
}
