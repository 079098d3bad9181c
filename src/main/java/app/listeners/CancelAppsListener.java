/*
 * Dialog cancel handler with the same effect as AppsCheckedListener: on back press, outside touch
 * or cancel(), it passes apps_checked and false to StringUtils.putBoolean and zeroes
 * show_my_apps_counter.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrario.lsandroid.activities.MainActivity;

import common.util.StringUtils;

public final class CancelAppsListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;
    public CancelAppsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        StringUtils.putBoolean(this.activity.appPreferences, "apps_checked", false);
        this.activity.appPreferences.edit().putInt("show_my_apps_counter", 0).apply();
    }
}
