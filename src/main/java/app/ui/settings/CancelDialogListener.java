package app.ui.settings;

import android.content.DialogInterface;

/**
 * A stateless handler shared through INSTANCE. The button only cancels the dialog.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = AppListFragment.defaultFlag;
        dialogInterface.cancel();
    }
}
