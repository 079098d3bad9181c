/*
 * When clicked, opens the translation help forum thread through AppUtils.openUrl on the about
 * fragment's activity.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

public final class TranslationLinkListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public TranslationLinkListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(fragment.activity, "https://forum.xda-developers.com/translating-help-thread");
    }
}
