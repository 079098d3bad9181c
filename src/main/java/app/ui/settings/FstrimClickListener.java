/*
 * Click handler that shows a progress dialog with a two-part message and starts FstrimRunnable on
 * a new thread, passing it the dialog.
 */
package app.ui.settings;

import android.view.View;

import app.ads.dialog.TaskProgressDialog;
import com.ralrario.lsandroid.R;

public final class FstrimClickListener implements View.OnClickListener {
    public final TrimFragment fragment;

    public FstrimClickListener(TrimFragment trimFragment) {
        this.fragment = trimFragment;
    }

    @Override
    public final void onClick(View view) {
        TrimFragment trimFragment = this.fragment;

        TaskProgressDialog progress = new TaskProgressDialog(trimFragment.activity);

        String message = trimFragment.getString(R.string.please_wait) + ", " + trimFragment.getString(R.string.fstrim_load_dialog);

        progress.messageView.setText(message);

        progress.dialog.show();

        // The dialog is already showing when the thread starts. countClick runs right away and
        // does not wait for the thread to finish.
        new Thread(new FstrimRunnable(trimFragment, progress)).start();
        trimFragment.countClick();
    }
}
