/*
 * Shows an info dialog that explains the fstrim scheduler whenever the attached view is clicked,
 * using the activity held by the given TrimFragment.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class FstrimInfoClickListener implements View.OnClickListener {
    public final TrimFragment fragment;

    public FstrimInfoClickListener(TrimFragment trimFragment) {
        this.fragment = trimFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.fstrim_scheduler, R.string.fstrim_scheduler_explanation);
    }
}
