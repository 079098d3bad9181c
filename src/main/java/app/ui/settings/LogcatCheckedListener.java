/*
 * Handles the attach-logcat switch. It saves the checked state, shows an indeterminate progress
 * dialog, and starts a background thread running LogcatDumpRunnable for the fragment.
 */
package app.ui.settings;

import android.app.ProgressDialog;
import android.widget.CompoundButton;

import common.util.StringUtils;

import com.ralrario.lsandroid.R;

public final class LogcatCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final BugReportFragment fragment;

    public LogcatCheckedListener(BugReportFragment bugReportFragment) {
        fragment = bugReportFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        StringUtils.putBoolean(this.fragment.appPreferences, "attach_logcat", isChecked);
        // The dialog is stored in the fragment's field rather than a local, so it stays reachable
        // after this method returns.
        this.fragment.progressDialog = ProgressDialog.show(this.fragment.activity, this.fragment.getString(R.string.please_wait), this.fragment.getString(R.string.saving), true);
        (new Thread(new LogcatDumpRunnable(this.fragment))).start();
    }
}
