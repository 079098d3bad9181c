/*
 * Click handler on the main tweaks screen. It shows an info dialog over the fragment's activity,
 * with the higher-resolution title and explanation strings.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class YoutubeResolutionExplanationListener implements View.OnClickListener {

    public YoutubeResolutionExplanationListener(MainTweaksFragment fragment) {
        this.fragment = fragment;
    }
    public final MainTweaksFragment fragment;

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(fragment.activity, R.string.allow_higher_youtube_resolution,
                R.string.allow_higher_youtube_resolution_explanation);
    }
}
