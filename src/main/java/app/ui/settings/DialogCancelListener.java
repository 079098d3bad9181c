package app.ui.settings;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener instance = new DialogCancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int unused = LnetOptimizerFragment.placeholder;

        // cancel() rather than dismiss(), so any OnCancelListener also runs.
        dialog.cancel();
    }
}
