package app.ui.settings;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener instance = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int value = DozeFragment.DEFAULT_VALUE;

        // dismiss(), unlike cancel(), does not run an OnCancelListener.
        dialog.dismiss();
    }
}
