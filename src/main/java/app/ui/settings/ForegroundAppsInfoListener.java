/*
 * Click listener that calls AppUtils.showInfoDialog on the AppListFragment's activity, with the
 * foreground-apps title and its explanation text.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

import com.ralrario.lsandroid.R;

public final class ForegroundAppsInfoListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public ForegroundAppsInfoListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.foreground_apps, R.string.foreground_app_explanation);
    }
}
