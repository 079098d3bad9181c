/*
 * Opens an info dialog explaining the force GPU rendering option when its help view is clicked,
 * using the title and text strings of that option.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class ForceGpuRenderingHelpListener implements View.OnClickListener {
    public final GpuTunerFragment fragment;

    public ForceGpuRenderingHelpListener(GpuTunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.force_gpu_rendering, R.string.force_gpu_rendering_explanation);
    }
}
