/*
 * Opens the app's fixed Facebook page through AppUtils.openUrl when the bound view is clicked,
 * using the about fragment's activity as context.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

// Click listener to open L Speed facebook page.
public final class FacebookLinkListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public FacebookLinkListener(final AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openUrl(fragment.activity, "https://www.facebook.com/LSpeedAndroidOptimizer");
    }
}
