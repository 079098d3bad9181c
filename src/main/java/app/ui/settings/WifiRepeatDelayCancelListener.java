/*
 * Negative-button handler for the repeat-delay dialog opened by WifiRepeatDelayDialogOpener.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * Holds no state, so one shared instance cancels whichever dialog was clicked.
 */
public final class WifiRepeatDelayCancelListener implements DialogInterface.OnClickListener {
    public static final WifiRepeatDelayCancelListener INSTANCE = new WifiRepeatDelayCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancelling also runs any OnCancelListener set on the dialog.
        dialog.cancel();
    }
}
