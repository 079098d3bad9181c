/*
 * Click handler that shows the hidden-apps title and explanation strings in an info dialog on the
 * app list fragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class HiddenAppsListener implements View.OnClickListener {
    public HiddenAppsListener(AppListFragment fragment) {
        this.fragment = fragment;
    }
    public final AppListFragment fragment;

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(fragment.activity, R.string.hidden_apps, R.string.hidden_app_explanation);
    }
}
