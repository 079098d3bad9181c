/*
 * Runnable that resets the system battery statistics through the owning DozeFragment's shell
 * runner. It waits one second, sends the reset commands, then dismisses the owner's progress
 * dialog, shows a snackbar on the anchor view and appends a timestamped line to the main log file.
 */
package app.ui.settings;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class BatteryStatsWipeTask implements Runnable {
    public final DozeFragment owner;
    public final View anchorView;

    public BatteryStatsWipeTask(DozeFragment owner, View anchorView) {
        this.owner = owner;
        this.anchorView = anchorView;
    }

    @Override
    public final void run() {
        DozeFragment currentOwner = owner;
        View anchor = anchorView;

        // The timestamp is taken before the one-second wait, so the log line records when the task
        // started, not when the reset finished.
        String timestamp = new SimpleDateFormat("[HH:mm:ss dd-MM-yyyy]", Locale.getDefault()).format(new Date());

        try {
            TimeUnit.MILLISECONDS.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        currentOwner.shellRunner.exec("", false, true);
        
        String[] batteryScripts = {
            "dumpsys batterystats --reset", 
            "dumpsys batteryinfo --reset"
        };
        
        // Both reset commands go to the shell runner together, in this order, in a single call.
        currentOwner.shellRunner.execLines(batteryScripts, true);

        // The dialog is dismissed only after the commands have been handed to the shell runner,
        // and before the snackbar appears.
        currentOwner.progressDialog.dismiss();
        Snackbar.make(anchor, currentOwner.activity.getString(R.string.batterystats_wiped), Snackbar.LENGTH_SHORT).show();

        // Logging the action using the app's Paths
        currentOwner.shellRunner.writeToFile(
            app.ads.Paths.mainLogFile, 
            timestamp + " Battery statistic wiped", 
            true, 
            true, 
            false
        );
    }
}
