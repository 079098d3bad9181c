/*
 * Click listener that calls AppUtils.showInfoDialog on the AppListFragment's activity, with the
 * low-RAM flag title and its explanation text.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

import com.ralrario.lsandroid.R;

public final class LowRamInfoListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public LowRamInfoListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.low_ram_flag, R.string.low_ram_flag_explanation);
    }
}
