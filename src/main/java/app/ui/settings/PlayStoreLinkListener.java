/*
 * When clicked, opens the developer's store page through AppUtils.openUrl on the about fragment's
 * activity.
 */
package app.ui.settings;

import android.view.View;

import app.util.AppUtils;

public final class PlayStoreLinkListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public PlayStoreLinkListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(fragment.activity, "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en");
    }
}
