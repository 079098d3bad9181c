/*
 * A click on this LogViewFragment's control shows a "please wait" and "saving" progress dialog,
 * stores it on the fragment, then runs KmsgDumpRunnable for that fragment on a new thread.
 */
package app.ui.settings;

import android.app.ProgressDialog;
import android.view.View;

import com.ralrario.lsandroid.R;

public final class SaveLastKmsgClickListener implements View.OnClickListener {
    /**
     * KmsgDumpRunnable gets this same fragment, so it can reach the stored dialog.
     */
    public final LogViewFragment fragment;

    public SaveLastKmsgClickListener(LogViewFragment logsFragment) {
        this.fragment = logsFragment;
    }

    @Override
    public final void onClick(View view) {
        // The fourth argument makes the dialog indeterminate. The dump then runs on a new thread
        // so the UI thread stays free.
        fragment.progressDialog = ProgressDialog.show(fragment.activity, fragment.getString(R.string.please_wait), fragment.getString(R.string.saving), true);
        new Thread(new KmsgDumpRunnable(fragment)).start();
    }
}
