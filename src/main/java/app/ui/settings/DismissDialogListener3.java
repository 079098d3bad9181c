package app.ui.settings;

import android.content.DialogInterface;

/**
 * Shared stateless handler that cancels its dialog, so any cancel listener on that dialog runs as
 * well.
 */
public final class DismissDialogListener3 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener3 instance = new DismissDialogListener3();

    public DismissDialogListener3() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reads the fragment's static flag before cancelling; the result is not used
        int defaultFlag = BackupFragment.defaultFlag;
        dialog.cancel();
    }
}
