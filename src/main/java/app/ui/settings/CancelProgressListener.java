package app.ui.settings;

import android.content.DialogInterface;

public final class CancelProgressListener implements DialogInterface.OnClickListener {
    public static final CancelProgressListener INSTANCE = new CancelProgressListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
