/*
 * Shows an info dialog that pairs the OpenGL ES GPU rendering title with its explanation when the
 * view is clicked, using the GPU tuner fragment's context.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;
import app.util.AppUtils;

public final class OpenGlesInfoClickListener implements View.OnClickListener {
    public final GpuTunerFragment fragment;

    public OpenGlesInfoClickListener(GpuTunerFragment gpuTunerFragment) {
        this.fragment = gpuTunerFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.context, R.string.render_opengles_using_the_gpu, R.string.render_opengles_using_the_gpu_explanation);
    }
}
