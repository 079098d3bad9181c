package app.ui.settings;

import android.content.DialogInterface;

/**
 * Shared stateless handler; any dialog button using it just closes that dialog.
 */
public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener2 instance = new DismissDialogListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultFlag = BackupFragment.defaultFlag;
        dialog.dismiss();
    }
}
