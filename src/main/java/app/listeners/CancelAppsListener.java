package app.listeners;

import android.content.DialogInterface;

import com.ralrario.lsandroid.activities.MainActivity;

public final class CancelAppsListener implements DialogInterface.OnCancelListener {
    public final MainActivity activity;
    public CancelAppsListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling by back press or an outside touch resets the same two values as
     * AppsCheckedListener's button.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        c.a.a.a.a_2.p(this.activity.appPreferences, "apps_checked", false);
        this.activity.appPreferences.edit().putInt("show_my_apps_counter", 0).apply();
    }
}
