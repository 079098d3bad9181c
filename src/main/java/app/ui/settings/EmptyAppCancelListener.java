/*
 * Serves as the Cancel button of the dialog built by EditEmptyAppListener. Because it keeps no
 * fields, one instance serves every such dialog.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * Shared stateless handler that cancels its dialog, so the dialog's cancel listener runs as well
 * as dismissal.
 */
public final class EmptyAppCancelListener implements DialogInterface.OnClickListener {
    public static final EmptyAppCancelListener instance = new EmptyAppCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
