/*
 * Dialog click handler that, only for the positive button, runs killall on the
 * com.android.systemui process through the activity's helper, passing true for both boolean
 * arguments, unlike the reboot listeners.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrario.lsandroid.activities.MainActivity;

import java.util.Objects;

public final class RestartSystemUiListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public RestartSystemUiListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.helper.exec("killall com.android.systemui", true, true);
        }
    }
}
