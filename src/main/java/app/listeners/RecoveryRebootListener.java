/*
 * Dialog click handler for the recovery reboot prompt: the negative button dismisses the dialog,
 * the positive button runs reboot recovery through the activity's helper, and any other value does
 * nothing.
 */
package app.listeners;

import android.content.DialogInterface;

import com.ralrario.lsandroid.activities.MainActivity;

import java.util.Objects;

public final class RecoveryRebootListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public RecoveryRebootListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        switch(which) {
            case DialogInterface.BUTTON_NEGATIVE: {
                dialog.dismiss();
                break;
            }

            case DialogInterface.BUTTON_POSITIVE: {
                activity.helper.exec("reboot recovery", false, true);
            }
        }
    }
}
