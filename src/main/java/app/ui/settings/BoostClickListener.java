/*
 * Starts the boost action on click: shows a progress dialog with a joined wait-and-boosting
 * message, then hands the fragment and that dialog to DropCachesRunnable on a new background
 * thread, so the click handler returns at once.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.ads.dialog.TaskProgressDialog;

// click listener for boost card.
public final class BoostClickListener implements View.OnClickListener {
    public final MainTweaksFragment fragment;

    public BoostClickListener(final MainTweaksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TaskProgressDialog progressDialog = new TaskProgressDialog(fragment.activity);
        // The two strings are joined with a comma and a space, giving text of the form
        // "<please_wait>, <boosting>".
        String message = fragment.getString(R.string.please_wait) + ", ";
        message += fragment.getString(R.string.boosting);
        progressDialog.messageView.setText(message);
        progressDialog.dialog.show();
        (new Thread(new DropCachesRunnable(fragment, progressDialog))).start();
        // countClick runs right after the thread starts, while DropCachesRunnable may still run.
        fragment.countClick();
    }
}
