/*
 * Dialog click handler that, only for the positive button, hands ctl.restart and zygote to the
 * activity's helper.setProp; on Android, writing a service name to ctl.restart asks init to
 * restart that service.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrario.lsandroid.activities.MainActivity;

import java.util.Objects;

public final class ZygoteRestartListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public ZygoteRestartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.helper.setProp("ctl.restart", "zygote");
        }
    }
}
