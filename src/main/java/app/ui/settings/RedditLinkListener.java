/*
 * Opens the app's fixed Reddit community page through AppUtils.openUrl when the bound view is
 * clicked, using the about fragment's activity as context.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

// Click listener to open L Speed subreddit page.
public final class RedditLinkListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public RedditLinkListener(final AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.openUrl(fragment.activity, "https://www.reddit.com/r/LSpeedOptimizer");
    }
}
