/*
 * Shows an info dialog that explains the boost scheduler whenever the attached view is clicked,
 * using the activity held by the given MainTweaksFragment.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class BoostSchedulerInfoClickListener implements View.OnClickListener {
    public final MainTweaksFragment fragment;

    public BoostSchedulerInfoClickListener(MainTweaksFragment mainTweaksFragment) {
        this.fragment = mainTweaksFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.boost_scheduler, R.string.boost_scheduler_explanation);
    }
}
