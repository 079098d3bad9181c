package app.ui.settings;

import app.ads.dialog.TaskProgressDialog;
import com.ralrario.lsandroid.R;

public final class MemoryCleanedRunnable implements Runnable {
    public final MainTweaksFragment fragment;
    public final TaskProgressDialog dialog;
    /**
     * Both amounts arrive already divided by 1024. releasedMemory is what the cleanup released, and
     * freeMemory is what remains free.
     */
    public final long releasedMemory, freeMemory;

    public MemoryCleanedRunnable(MainTweaksFragment fragment, TaskProgressDialog dialog, long releasedMemory, long freeMemory) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.releasedMemory = releasedMemory;
        this.freeMemory = freeMemory;
    }

    /**
     * Posted to the UI thread because it changes dialog views. A released amount of zero or less
     * is shown as 0.
     */
    @Override
    public final void run() {
        // Update dialog state
        dialog.showProgress(false, true);

        // Display status
        dialog.messageView.setText(fragment.activity.getString(R.string.memory_cleaned,
                (releasedMemory <= 0) ? 0 : String.valueOf(releasedMemory), String.valueOf(freeMemory)));
    }
}
