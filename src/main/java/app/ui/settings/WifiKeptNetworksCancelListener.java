/*
 * Cancels the kept-networks dialog it is attached to.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * Stateless, so one shared instance serves every dialog.
 */
public final class WifiKeptNetworksCancelListener implements DialogInterface.OnClickListener {
    public static final WifiKeptNetworksCancelListener INSTANCE = new WifiKeptNetworksCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // cancel() also runs any OnCancelListener set on the dialog.
        dialogInterface.cancel();
    }
}
