/*
 * Click handler for the governor tuner screen. It shows an info dialog over the fragment's
 * activity, titled with the tuner time string and carrying its explanation.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class GovernorTimeExplanationListener implements View.OnClickListener {
    public GovernorTimeExplanationListener(GovernorTunerFragment fragment) {
        this.fragment = fragment;
    }

    public final GovernorTunerFragment fragment;

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(fragment.activity, R.string.governor_tuner_time,
                R.string.governor_tuner_time_explanation);
    }
}
