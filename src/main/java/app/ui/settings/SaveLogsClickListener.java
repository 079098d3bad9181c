/*
 * Starts a logcat save: shows an indeterminate please-wait dialog, stores it in the log fragment's
 * progressDialog field, and runs LogcatSaveRunnable for the fragment on a new thread.
 */
package app.ui.settings;

import android.app.ProgressDialog;
import android.view.View;

import com.ralrario.lsandroid.R;

// Click listener for button for saving logcat dump.
public final class SaveLogsClickListener implements View.OnClickListener {
    public final LogViewFragment fragment;

    public SaveLogsClickListener(final LogViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LogViewFragment logFragment = fragment;
        // Assigned before the thread starts, so the field is set when the runnable begins.
        logFragment.progressDialog = ProgressDialog.show(fragment.activity, fragment.getString(R.string.please_wait), logFragment.getString(R.string.saving), true);
        (new Thread(new LogcatSaveRunnable(logFragment))).start();
    }
}
