/*
 * Click handler that shows an info dialog over the Doze fragment's activity, with the doze
 * optimization title and explanation strings.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class DozeExplanationListener implements View.OnClickListener {
    public DozeExplanationListener(DozeFragment fragment) {
        this.fragment = fragment;
    }

    public final DozeFragment fragment;

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(fragment.activity, R.string.doze_optimization, R.string.doze_optimization_explanation);
    }
}
