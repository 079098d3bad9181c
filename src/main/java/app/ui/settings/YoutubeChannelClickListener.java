/*
 * Opens a YouTube channel page through AppUtils.openUrl, using the host fragment's activity, when
 * the bound view is tapped.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

public final class YoutubeChannelClickListener
        implements View.OnClickListener {
    public final RecommendedFragment host;

    public YoutubeChannelClickListener(RecommendedFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View it) {

        AppUtils.openUrl(host.activity, "https://www.youtube.com/channel/example-channel");
    }
}
