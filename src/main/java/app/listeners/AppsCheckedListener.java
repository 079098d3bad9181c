/*
 * Dialog click handler that, whichever button was pressed, passes apps_checked and false to
 * StringUtils.putBoolean and resets the show_my_apps_counter preference to 0, applying that edit
 * asynchronously.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrario.lsandroid.activities.MainActivity;

import common.util.StringUtils;

public final class AppsCheckedListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public AppsCheckedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        StringUtils.putBoolean(this.activity.appPreferences, "apps_checked", false);
        this.activity.appPreferences.edit().putInt("show_my_apps_counter", 0).apply();
    }
}
