package app.ui.settings;

import android.content.DialogInterface;

/**
 * Stateless, so one shared instance serves every dialog.
 */
public final class CancelDialogListener5 implements DialogInterface.OnClickListener {
    public static final CancelDialogListener5 INSTANCE = new CancelDialogListener5();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
