package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import common.util.AppUtils;

/**
 * Tapping the help control opens the explanation dialog for the visible-apps setting, with the
 * fragment's activity as context.
 */
public final class VisibleAppsHelpListener implements View.OnClickListener {
    public final RamManagerFragment fragment;

    public VisibleAppsHelpListener(RamManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showExplanationDialog(this.fragment.activity, R.string.visible_apps, R.string.visible_app_explanation);
    }
}
