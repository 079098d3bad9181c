/*
 * Negative-button handler for the scan-interval dialog opened by WifiScanIntervalDialogOpener.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * A shared stateless instance whose only effect is cancelling the dialog.
 */
public final class WifiScanIntervalCancelListener implements DialogInterface.OnClickListener {
    public static final WifiScanIntervalCancelListener instance = new WifiScanIntervalCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Also runs any OnCancelListener set on the dialog.
        dialogInterface.cancel();
    }
}
