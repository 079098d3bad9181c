/*
 * Cancel-button handler any dialog can share. It calls cancel on the clicked dialog and ignores
 * which button was pressed.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * A stateless handler shared through INSTANCE. The button only cancels the dialog.
 */
public final class HiddenAppCancelListener implements DialogInterface.OnClickListener {
    public static final HiddenAppCancelListener INSTANCE = new HiddenAppCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
