package app.ui.settings;

import android.view.View;

import common.core.base.utils.AppUtils;

public final class PartnerWebsiteClickListener
        implements View.OnClickListener {
    public final HostFragment host;

    public PartnerWebsiteClickListener(HostFragment host) {

        this.host = host;
    }

    @Override
    public final void onClick(View it) {

        // Opens the partner site with the host fragment's activity as context.
        AppUtils.openUrl(this.host.activity, "https://partner-site.example/");
    }
}
