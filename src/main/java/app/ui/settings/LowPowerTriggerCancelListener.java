/*
 * Button handler that cancels the dialog it sits in. One instance, created when the class loads,
 * is shared by every dialog that uses it.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class LowPowerTriggerCancelListener implements DialogInterface.OnClickListener {

    /**
     * Shared stateless instance.
     */
    public static final LowPowerTriggerCancelListener instance = new LowPowerTriggerCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancelling also triggers the dialog's OnCancelListener, if one is set.
        dialog.cancel();
    }
}
