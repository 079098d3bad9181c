/*
 * Opens the network speed indicator app if it can be launched, and otherwise sends the user to its
 * store listing. The fallbacks run in order: the package's launch intent, then a market URI, then
 * the web listing through AppUtils.openUrl.
 */
package app.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppUtils;

public final class NetSpeedIndicatorClickListener
        implements View.OnClickListener {
    public final LnetOptimizerFragment fragment;
    public NetSpeedIndicatorClickListener(LnetOptimizerFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        Intent launchAppIntent = fragment.activity.getPackageManager().getLaunchIntentForPackage("com.example.netspeedindicator");

        if (launchAppIntent != null) {
            fragment.startActivity(launchAppIntent);
            return;
        }

        // Reached when getLaunchIntentForPackage returned null. NO_HISTORY keeps the store screen
        // out of the back stack once the user leaves it.
        Uri playStoreUri = Uri.parse("market://details?id=com.example.netspeedindicator");
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, playStoreUri);
        playStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        try {
            fragment.activity.startActivity(playStoreIntent);
        } catch (ActivityNotFoundException e) {
            AppUtils.openUrl(fragment.activity, "https://play.google.com/store/apps/details?id=com.example.netspeedindicator");
        }
    }
}
