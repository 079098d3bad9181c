/*
 * Waits five seconds, deletes everything under /data/dalvik-cache through the owner's shell, and
 * writes a timestamped "Dalvik cache cleaned" line and then a divider line to the main log. It
 * then dismisses the owner's progress dialog and sends a reboot command.
 */
package app.ui.settings;

import app.ads.Paths;

public final class ClearDalvikCacheRunnable implements Runnable {
    public final CleanerFragment owner;

    public ClearDalvikCacheRunnable(CleanerFragment cleanerFragment) {
        this.owner = cleanerFragment;
    }

    @Override
    public final void run() {
        CleanerFragment cleanerFragment = this.owner;
        cleanerFragment.shell.sleepMillis(5000);
        cleanerFragment.shell.exec("rm -rf /data/dalvik-cache/*", true, true);
        StringBuilder sb = new StringBuilder();
        sb.append(cleanerFragment.shell.startTime);
        sb.append(" Dalvik cache cleaned");
        cleanerFragment.shell.writeToFile(Paths.mainLogFile, sb.toString(), true, true, false);
        cleanerFragment.shell.writeToFile(Paths.mainLogFile, cleanerFragment.shell.startTime + cleanerFragment.shell.divider, true, true, false);
        // The dialog is dismissed before the reboot command is sent, because the app gets no
        // chance to close it once the device goes down.
        cleanerFragment.progressDialog.dismiss();
        cleanerFragment.shell.exec("svc power reboot", false, true);
    }
}
