/*
 * Shows an information dialog explaining content providers when clicked, using the activity of the
 * app-list fragment passed to the constructor.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class ContentProvidersInfoListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public ContentProvidersInfoListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AppUtils.showInfoDialog(fragment.activity, R.string.content_providers, R.string.content_provider_explanation);
    }
}
