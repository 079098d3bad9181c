package app.ui.settings;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance cancels whichever dialog was clicked.
 */
public final class CancelDialogListener3 implements DialogInterface.OnClickListener {
    public static final CancelDialogListener3 INSTANCE = new CancelDialogListener3();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
