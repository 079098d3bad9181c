/*
 * Opens the optimize buffers info dialog, with its title and text from string resources, over the
 * GpuTunerFragment's activity when clicked.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class OptimizeBuffersHelpListener implements View.OnClickListener {
    public final GpuTunerFragment fragment;

    public OptimizeBuffersHelpListener(GpuTunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(fragment.activity, R.string.optimize_buffers, R.string.optimize_buffers_explanation);
    }
}
