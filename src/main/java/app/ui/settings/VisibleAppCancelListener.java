/*
 * Negative button of the dialog opened by VisibleAppDialogOpener; it cancels the dialog and
 * changes no value.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * Shared stateless button handler. cancel() also invokes any cancel listener set on the dialog.
 */
public final class VisibleAppCancelListener implements DialogInterface.OnClickListener {
    public static final VisibleAppCancelListener INSTANCE = new VisibleAppCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // No field is touched, so the typed text is dropped.
        dialogInterface.cancel();
    }
}
