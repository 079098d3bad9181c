/*
 * Each click on this TweaksFragment's control pushes a new GpuTunerFragment onto the back stack
 * with no arguments, so Back returns to the replaced screen.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

/**
 * A click opens GpuTunerFragment through MainActivity. Any other host activity makes the cast
 * throw.
 */
public final class OpenGpuTunerListener implements View.OnClickListener {
    /**
     * Read only when a click arrives.
     */
    public final TweaksFragment fragment;

    public OpenGpuTunerListener(TweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).showFragment(new GpuTunerFragment(), true, false, null);
    }
}
