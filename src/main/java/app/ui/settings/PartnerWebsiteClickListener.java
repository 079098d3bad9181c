/*
 * Opens the partner website through AppUtils.openUrl, using the host fragment's activity, when the
 * bound view is tapped.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

public final class PartnerWebsiteClickListener
        implements View.OnClickListener {
    public final RecommendedFragment host;

    public PartnerWebsiteClickListener(RecommendedFragment host) {

        this.host = host;
    }

    @Override
    public final void onClick(View it) {

        AppUtils.openUrl(this.host.activity, "https://partner-site.example/");
    }
}
