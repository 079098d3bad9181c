package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

/**
 * Opens the developer page on the Play Store when clicked.
 */
public final class PlayStoreLinkListener implements View.OnClickListener {
    public final AboutFragment activity;

    public PlayStoreLinkListener(AboutFragment aboutFragment) {
        this.activity = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(activity.activity, "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en");
    }
}
