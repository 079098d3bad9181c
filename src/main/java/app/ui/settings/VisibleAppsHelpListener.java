/*
 * Opens an info dialog explaining the visible apps option when its help view is clicked, on the
 * owning fragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class VisibleAppsHelpListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public VisibleAppsHelpListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.visible_apps, R.string.visible_app_explanation);
    }
}
