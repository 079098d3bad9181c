package app.ui.settings;

import android.content.DialogInterface;

// (DozeFragment) — cancels the dialog.
public final class CancelDialogListener8 implements DialogInterface.OnClickListener {

    /**
     * Shared stateless instance.
     */
    public static final CancelDialogListener8 instance = new CancelDialogListener8();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int value = DozeFragment.DEFAULT_VALUE;
        // Cancelling also triggers the dialog's OnCancelListener, if one is set.
        dialog.cancel();
    }
}
