/*
 * Shows an info dialog that explains the governor tuner whenever the attached view is clicked,
 * using the activity held by the given GovernorTunerFragment.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class GovernorTunerInfoClickListener implements View.OnClickListener {
    public final GovernorTunerFragment fragment;

    public GovernorTunerInfoClickListener(GovernorTunerFragment governorTunerFragment) {
        this.fragment = governorTunerFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(this.fragment.activity, R.string.governor_tuner, R.string.governor_tuner_explanation);
    }
}
