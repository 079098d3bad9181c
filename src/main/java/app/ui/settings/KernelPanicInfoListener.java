/*
 * Opens an information dialog about kernel panic when clicked, using the activity of the
 * main-tweaks fragment passed to the constructor.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class KernelPanicInfoListener implements View.OnClickListener {
    public final MainTweaksFragment fragment;

    public KernelPanicInfoListener(MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AppUtils.showInfoDialog(fragment.activity, R.string.kernel_panic, R.string.kernel_panic_explanation);

    }
}
