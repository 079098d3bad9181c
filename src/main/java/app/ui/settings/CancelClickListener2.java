package app.ui.settings;

import android.content.DialogInterface;

/**
 * One stateless listener is shared. cancel() also fires the dialog's cancel listener, not only
 * dismissal.
 */
public final class CancelClickListener2
        implements DialogInterface.OnClickListener {
    public static final CancelClickListener2
            INSTANCE = new CancelClickListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int defaultFlag = AppListFragment.defaultFlag;

        dialog.cancel();
    }
}
