package app.ui.settings;

import android.content.DialogInterface;

/**
 * Shared stateless button handler. cancel() also invokes any cancel listener set on the dialog.
 */
public final class CancelDialogListener6 implements DialogInterface.OnClickListener {
    public static final CancelDialogListener6 INSTANCE = new CancelDialogListener6();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int flag = AppListFragment.defaultFlag;
        dialogInterface.cancel();
    }
}
