/*
 * Opens an info dialog explaining the disable multitasking limitations option when its help view
 * is clicked, on the owning fragment's activity.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class MultitaskingHelpListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public MultitaskingHelpListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.disable_multitasking_limitations, R.string.disable_multitasking_limitations_explanation);
    }
}
