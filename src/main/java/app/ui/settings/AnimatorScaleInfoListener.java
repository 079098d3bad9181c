/*
 * Shows an info dialog with the animator duration scale title and its explanation when the bound
 * view is clicked, using the tweaks fragment's activity as context.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

// Click listener for animator scale info.
public final class AnimatorScaleInfoListener implements View.OnClickListener {
    /**
     * Host fragment; only its activity is read, and only at click time.
     */
    public final MainTweaksFragment fragment;

    public AnimatorScaleInfoListener(final MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.animator_duration_scale, R.string.animator_duration_scale_explanation);
    }
}
