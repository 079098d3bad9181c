/*
 * Opens the oom_killer info dialog, with its title and text from string resources, over the
 * AppListFragment's activity when clicked.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class OomKillerHelpListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public OomKillerHelpListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(fragment.activity, R.string.oom_killer, R.string.oom_killer_explanation);
    }
}
