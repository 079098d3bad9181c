/*
 * Click handler that opens an info dialog with the changelog title and list over the about
 * fragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class ChangelogClickListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public ChangelogClickListener(AboutFragment aboutFragment) {
        fragment = aboutFragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.changelog, R.string.changelog_list);
    }
}
