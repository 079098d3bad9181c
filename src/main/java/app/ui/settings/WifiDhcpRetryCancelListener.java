/*
 * Cancels the dialog it is attached to; one shared instance holds no state.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class WifiDhcpRetryCancelListener implements DialogInterface.OnClickListener {
    public static final WifiDhcpRetryCancelListener INSTANCE = new WifiDhcpRetryCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Also runs any OnCancelListener.
        dialog.cancel();
    }
}
