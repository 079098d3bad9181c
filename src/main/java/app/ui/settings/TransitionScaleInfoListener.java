/*
 * Opens an information dialog about the transition animation scale when clicked, using the
 * activity of the main-tweaks fragment passed to the constructor.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class TransitionScaleInfoListener implements View.OnClickListener {
    public final MainTweaksFragment fragment;

    public TransitionScaleInfoListener(MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AppUtils.showInfoDialog(fragment.activity, R.string.transition_animation_scale, R.string.transition_animation_scale_explanation);
    }
}
