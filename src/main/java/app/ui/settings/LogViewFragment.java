/*
 * Shows the app's main log and lets the user clear it or save a copy, with three buttons wired to
 * save listeners. onViewCreated finds the views, attaches the listeners and calls loadLog, which
 * reads the log as root into logText and posts a scroll. From API 23 on, the save menu item first
 * needs the storage write permission; if that is missing, onRequestPermissionsResult calls saveLog
 * once it is granted.
 */
package app.ui.settings;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import java.util.Date;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ads.PermissionHelper;
import app.ads.ScriptActivity;

// Fragment to view and manage the app log.
public class LogViewFragment extends ScriptActivity {
    /**
     * Text last read from the main log by loadLog; saveLog writes this out and treats an empty
     * string as nothing to save.
     */
    public String logText;
    public TextView logView;
    public ProgressDialog progressDialog;
    public MaterialButton saveDmesgButton;
    public MaterialButton saveLastKmsgButton;
    public MaterialButton saveLogcatButton;

    public final DeviceUtils logger = new DeviceUtils();
    public NestedScrollView logScrollView;
    public final PermissionHelper permissionHelper = new PermissionHelper();

    public final void loadLog() {
        logText = logger.readRootFile(Paths.mainLogFile, false, true, false);
        // When the file is empty or missing, the no-log message is shown instead, but logText
        // still holds whatever was read.
        logView.setText(!logger.isFileEmptyOrMissing(Paths.mainLogFile, true) ? logText : getString(R.string.logs_noexists));
        // Posted rather than run directly, so it runs after this method returns and the view has
        // taken the new text.
        logScrollView.post(new ScrollLogToEndRunnable(this));
    }

    public final void saveLog() {
        View view;
        String message;
        // Only a non-empty logText is saved; otherwise the snackbar reports there is nothing to
        // save. logText must not be null here, so loadLog has to have run first.
        if (logText.length() != 0) {
            Date date = new Date();
            StringBuilder builder = new StringBuilder();
            // Spaces in Date.toString's text become underscores, so the file in logsDir is
            // "mainLog-" then that text; the colons of the time stay in it.
            String path = builder.append(Paths.logsDir).append("/mainLog-").append(date.toString().replaceAll(" ", "_")).toString();
            // Each save gets its own file, because the name carries the date and the time down to
            // the second.
            logger.writeToFile(path, logText, false, false, true);
            view = requireView();
            message = getString(R.string.logs_saved);
        } else {
            view = requireView();
            message = getString(R.string.logs_no_save);
        }

        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.log_fragment_overflow_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity.setTitle(R.string.logs_view);
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_log_view, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case R.id.clear_log:
                // Clearing deletes the file, recreates it empty with mode 0644, and reloads, so
                // the view then shows the no-log message.
                logger.deleteRecursive(Paths.mainLogFile, true);
                logger.createFile(Paths.mainLogFile, "0644", "", true);
                loadLog();
                break;
            case R.id.save_log:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!permissionHelper.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Request code 1 is matched in onRequestPermissionsResult, which saves the
                        // log once the permission is granted.
                        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        saveLog();
                    }
                } else {
                    // Below API 23 the permission is granted at install.
                    saveLog();
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                return handled;
        }

        handled = true;
        return handled;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The reboot, settings and reset-to-default items are hidden here; findItem must find all
        // three ids in the menu, or these calls throw.
        menu.findItem(R.id.reboot_menu).setVisible(false);
        menu.findItem(R.id.settings).setVisible(false);
        menu.findItem(R.id.action_reset_default).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // The result arrays are empty when the request was cancelled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveLog();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up on the activity rather than on the given view, so they must already
        // be in the activity's hierarchy.
        logView = activity.findViewById(R.id.main_log);
        logView.setTextIsSelectable(true);
        saveLogcatButton = activity.findViewById(R.id.save_logcat);
        saveLastKmsgButton = activity.findViewById(R.id.save_last_kmsg);
        saveDmesgButton = activity.findViewById(R.id.save_dmesg);
        logScrollView = activity.findViewById(R.id.max_height_scroll_view);
        saveLogcatButton.setOnClickListener(new SaveLogsClickListener(this));
        saveLastKmsgButton.setOnClickListener(new SaveLastKmsgClickListener(this));
        saveDmesgButton.setOnClickListener(new SaveDmesgClickListener(this));
        loadLog();
    }
}
