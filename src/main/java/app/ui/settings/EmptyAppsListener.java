/*
 * Click handler that opens an info dialog on the app list fragment's activity, with the empty-apps
 * title and explanation text.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class EmptyAppsListener implements View.OnClickListener {
    public EmptyAppsListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    public final AppListFragment fragment;

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(fragment.activity, R.string.empty_apps, R.string.empty_app_explanation);
    }
}
