/*
 * Click handler held by a MainTweaksFragment that passes its activity and the disable-debugging
 * title and explanation string resources to AppUtils.showInfoDialog.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class DisableDebuggingExplanationListener implements View.OnClickListener {
    public final MainTweaksFragment fragment;

    public DisableDebuggingExplanationListener(MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AppUtils.showInfoDialog(fragment.activity, R.string.disable_debugging, R.string.disable_debugging_explanation);
    }
}
