/*
 * Cleans system memory caches and reports the result. It waits a second, samples used memory, runs
 * sync and two sysctl writes through busybox, then samples again. The UI thread gets the released
 * and free amounts through MemoryCleanedRunnable. The dialog is told to finish after 3, and a
 * timestamped line is appended to the main log. It blocks for at least a second and runs shell
 * commands, so it belongs off the UI thread.
 */
package app.ui.settings;

import com.ralrario.lsandroid.R;

import app.ads.Paths;
import app.ads.dialog.TaskProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DropCachesRunnable implements Runnable {
    public final MainTweaksFragment fragment;
    public final TaskProgressDialog dialog;

    public DropCachesRunnable(MainTweaksFragment fragment, TaskProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Build timestamp
        String timestamp = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault()).format(new Date());

        // Wait a second
        try {
            TimeUnit.MILLISECONDS.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupt is only printed, and the cleanup still goes ahead.
            e.printStackTrace();
        }

        // Get used memory before cleanup
        long beforeCleaning = fragment.tweakHelper.getUsedMemory(true);

        // Create cleanup script
        String[] dropCaches = new String[]{
                "sync",
                Paths.busyboxPath + " sysctl -w vm.drop_caches=3",
                Paths.busyboxPath + " sysctl -w vm.shrink_memory=1"
        };

        // Execute cleanup commands
        fragment.tweakHelper.execLines(dropCaches, true);

        // Calculate freed memory
        long releasedMemory = (beforeCleaning - fragment.tweakHelper.getUsedMemory(true)) / 1024;

        // Get available memory
        long freeMemory = (fragment.tweakHelper.getTotalMemory(true) - fragment.tweakHelper.getUsedMemory(true)) / 1024;

        // Display status
        fragment.activity.runOnUiThread(new MemoryCleanedRunnable(fragment, dialog, releasedMemory, freeMemory));

        // Dismiss the dialog after 3 s
        dialog.finish(3);

        // Write log entry
        fragment.tweakHelper.writeToFile(Paths.mainLogFile, new StringBuilder("").append(timestamp).append(" ")
                .append(fragment.activity.getString(R.string.memory_cleaned,
                        (releasedMemory <= 0) ? 0 : String.valueOf(releasedMemory),
                        String.valueOf(freeMemory))).toString(), true, true, false);
    }
}
