/*
 * Opens an info dialog explaining the window animation scale option when its help view is clicked,
 * on the owning fragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class WindowAnimationHelpListener implements View.OnClickListener {
    public final MainTweaksFragment fragment;

    public WindowAnimationHelpListener(MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.window_animation_scale, R.string.window_animation_scale_explanation);
    }
}
