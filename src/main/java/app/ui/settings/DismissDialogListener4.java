package app.ui.settings;

import android.content.DialogInterface;

/**
 * Shared stateless button handler that only dismisses the dialog.
 */
public final class DismissDialogListener4 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener4 INSTANCE = new DismissDialogListener4();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int flag = BackupFragment.defaultFlag;
        dialogInterface.dismiss();
    }
}
