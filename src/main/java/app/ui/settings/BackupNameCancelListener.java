/*
 * One stateless button handler usable for any dialog and any button index; the public constructor
 * allows more instances, which behave the same.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * Shared stateless handler that cancels its dialog, so any cancel listener on that dialog runs as
 * well.
 */
public final class BackupNameCancelListener implements DialogInterface.OnClickListener {
    public static final BackupNameCancelListener instance = new BackupNameCancelListener();

    public BackupNameCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
