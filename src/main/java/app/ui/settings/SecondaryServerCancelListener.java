/*
 * Cancels whichever dialog invoked it, as the negative button of the secondary-server dialog.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * A stateless handler shared through INSTANCE. The button only cancels the dialog.
 */
public final class SecondaryServerCancelListener implements DialogInterface.OnClickListener {
    public static final SecondaryServerCancelListener INSTANCE = new SecondaryServerCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // cancel() also runs any OnCancelListener set on the dialog, then dismisses it.
        dialogInterface.cancel();
    }
}
