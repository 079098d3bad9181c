package app.ui.settings;

import android.content.DialogInterface;

/**
 * Shared stateless handler that cancels its dialog, so the dialog's cancel listener runs as well
 * as dismissal.
 */
public final class CancelDialogListener2 implements DialogInterface.OnClickListener {
    public static final CancelDialogListener2 instance = new CancelDialogListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultFlag = AppListFragment.defaultFlag;
        dialog.cancel();
    }
}
