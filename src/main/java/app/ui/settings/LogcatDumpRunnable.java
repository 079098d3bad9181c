/*
 * Waits one second, then has the bug report fragment's helper write a logcat dump to logcat.txt in
 * the logs directory, and closes the progress dialog. An interrupted sleep is only printed, and
 * the dump still runs.
 */
package app.ui.settings;

import java.util.Objects;

import app.ads.Paths;

public final class LogcatDumpRunnable implements Runnable {
    public final BugReportFragment fragment;

    public LogcatDumpRunnable(BugReportFragment bugReportFragment) {
        this.fragment = bugReportFragment;
    }

    @Override
    public final void run() {
        final BugReportFragment bugReportFragment = this.fragment;
        Objects.requireNonNull(bugReportFragment);
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        bugReportFragment.helper.exec("logcat -d > " + Paths.logsDir + "/logcat.txt", false, true);
        bugReportFragment.progressDialog.dismiss();
    }
}
