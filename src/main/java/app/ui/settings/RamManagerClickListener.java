/*
 * Click handler that opens an info dialog with the RAM manager title and explanation over the
 * app-list fragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class RamManagerClickListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public RamManagerClickListener(AppListFragment ramManagerFragment) {
        fragment = ramManagerFragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.ram_manager, R.string.ram_manager_explanation);
    }
}
