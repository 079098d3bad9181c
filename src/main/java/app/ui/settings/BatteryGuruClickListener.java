/*
 * Opens another app from the doze screen. If that app is installed it is launched directly;
 * otherwise the user is sent to its store page, first through a market: link and then through a
 * web link.
 */
package app.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.AppUtils;

public final class BatteryGuruClickListener implements View.OnClickListener {
    public final DozeFragment fragment;

    public BatteryGuruClickListener(DozeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        DozeFragment dozeFragment = this.fragment;

        // The package manager returns null when the package is not installed or has no launcher
        // activity, and that null selects the store branch.
        Intent launchIntent = dozeFragment.activity.getPackageManager().getLaunchIntentForPackage("com.example.batteryguru");
        if (launchIntent != null) {
            dozeFragment.startActivity(launchIntent);//null pointer check in case package name was not found
        } else {
            final String appPackageName = "com.example.batteryguru";
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store activity off the back stack, so pressing back after
            // visiting the store returns to this screen.
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            try {
                dozeFragment.activity.startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException ignored) {
                // Reached only when no installed app handles the market: scheme; the same listing
                // is then opened as a web page.
                AppUtils.openUrl(dozeFragment.activity, "https://play.google.com/store/apps/details?id=com.example.batteryguru");
            }
        }
    }
}
