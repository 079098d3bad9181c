/*
 * Dialog click handler that opens a developer page in a store app, falling back to the web version
 * when no app can take the intent, and then records apps_checked as true.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ralrario.lsandroid.activities.MainActivity;

import app.util.AppUtils;
import common.util.StringUtils;

import java.util.Objects;

public final class MarketLinkListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public MarketLinkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Fails fast with NullPointerException if no activity was supplied.
        Objects.requireNonNull(activity);
        Uri uri = Uri.parse("market://dev?id=1234567890123456789");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the launched store screen out of the history stack, so it is finished
        // once the user navigates away.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        try {
            activity.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            // No store app available, open the web page instead
            AppUtils.openUrl(activity, "https://play.google.com/store/apps/dev?id=1234567890123456789&hl=en");
        }

        // Runs after either branch, unlike AppsCheckedListener, which records false.
        StringUtils.putBoolean(activity.appPreferences, "apps_checked", true);
    }
}
