/*
 * Opens an information dialog about aggressive doze when the view is clicked, using the activity
 * of the doze fragment passed to the constructor.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class AggressiveDozeInfoListener implements View.OnClickListener {
    public final DozeFragment fragment;

    public AggressiveDozeInfoListener(DozeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.aggressive_doze, R.string.aggressive_doze_explanation);
    }
}
