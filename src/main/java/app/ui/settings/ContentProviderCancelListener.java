/*
 * Cancels whichever dialog its button belongs to. Having no fields, the single INSTANCE can be
 * registered on any number of dialogs, and it ignores which button was pressed.
 */
package app.ui.settings;

import android.content.DialogInterface;

/**
 * One stateless listener is shared. cancel() also fires the dialog's cancel listener, not only
 * dismissal.
 */
public final class ContentProviderCancelListener
        implements DialogInterface.OnClickListener {
    public static final ContentProviderCancelListener
            INSTANCE = new ContentProviderCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
