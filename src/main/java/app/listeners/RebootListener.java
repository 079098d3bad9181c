/*
 * Dialog click handler that passes svc power reboot to the activity's helper.exec only for the
 * positive button; any other which value does nothing.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrario.lsandroid.activities.MainActivity;

import java.util.Objects;

public final class RebootListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public RebootListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.helper.exec("svc power reboot", false, true);
        }
    }
}
