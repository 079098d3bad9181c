/*
 * Opens the app's fixed forum page through AppUtils.openUrl when the bound view is clicked, using
 * the about fragment's activity as context.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

// Click listener to open L Speed forum page.
public final class ForumLinkListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public ForumLinkListener(final AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openUrl(fragment.activity, "https://forum.xda-developers.com/apps/l-speed");
    }
}
