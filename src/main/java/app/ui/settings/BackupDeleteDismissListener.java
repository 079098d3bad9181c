/*
 * One shared handler for dialog buttons that dismisses without running any cancel listener,
 * whatever button index it receives.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * Shared stateless handler; any dialog button using it just closes that dialog.
 */
public final class BackupDeleteDismissListener implements DialogInterface.OnClickListener {
    public static final BackupDeleteDismissListener instance = new BackupDeleteDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
