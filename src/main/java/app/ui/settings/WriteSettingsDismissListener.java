/*
 * Closes the write-settings dialog it is attached to; one shared instance holds no state.
 */
package app.ui.settings;

import android.content.DialogInterface;

public final class WriteSettingsDismissListener implements DialogInterface.OnClickListener {
    /**
     * One instance serves every dialog.
     */
    public static final WriteSettingsDismissListener instance = new WriteSettingsDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // dismiss(), unlike cancel(), does not run an OnCancelListener.
        dialog.dismiss();
    }
}
