/*
 * Opens an information dialog about heap optimization when clicked, using the activity of the
 * app-list fragment passed to the constructor.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class HeapOptimizationInfoListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public HeapOptimizationInfoListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.heap_optimization, R.string.heap_optimization_explanation);
    }
}
