/*
 * Dialog button handler that only cancels the dialog. Because it holds no state, the single static
 * instance can serve any dialog.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class WifiIdleCancelListener implements DialogInterface.OnClickListener {
    public static final WifiIdleCancelListener instance = new WifiIdleCancelListener();

    public WifiIdleCancelListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
