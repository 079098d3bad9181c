/*
 * Background job that waits one second, writes the kernel message buffer to dmesg.txt in the logs
 * directory through the log fragment's shell helper, then dismisses the fragment's progress
 * dialog.
 */
package app.ui.settings;

import app.ads.Paths;

// Dump DMESG.
public class DmesgDumpTask implements Runnable {
    public final LogViewFragment fragment;

    public DmesgDumpTask(final LogViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        fragment.logger.exec("dmesg > " + Paths.logsDir + "/dmesg.txt", true, true);
        fragment.progressDialog.dismiss();
    }
}
