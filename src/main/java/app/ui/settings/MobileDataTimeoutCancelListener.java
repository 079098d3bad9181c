/*
 * Cancels whichever dialog's button it is attached to. Having no fields, its single shared
 * instance can serve any number of dialogs.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class MobileDataTimeoutCancelListener implements DialogInterface.OnClickListener {
    public static final MobileDataTimeoutCancelListener instance = new MobileDataTimeoutCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel() rather than dismiss(), so any OnCancelListener also runs.
        dialog.cancel();
    }
}
