/*
 * Holds one reusable handler that closes the dialog for any button index, without running a cancel
 * listener.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * Shared stateless button handler that only dismisses the dialog.
 */
public final class BackupRestoreDismissListener implements DialogInterface.OnClickListener {
    public static final BackupRestoreDismissListener INSTANCE = new BackupRestoreDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
