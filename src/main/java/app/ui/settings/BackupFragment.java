/*
 * Runs the backup and profiles screen. It wires the profile spinner and three backup buttons to
 * listener objects that receive this fragment, sets the spinner from the saved "Profile"
 * preference, and shows when the backup folder last changed. Storage permission is requested when
 * the view is created and the date label is filled at once; if the grant arrives later,
 * onRequestPermissionsResult fills it again. shouldSkipScript passes one script through a chain of
 * static handlers on other fragments.
 */
package app.ui.settings;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

import java.io.File;
import java.util.Date;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ads.PermissionHelper;
import app.ads.ScriptActivity;

public class BackupFragment extends ScriptActivity {
    /**
     * Built from Paths.backupDir through String.valueOf, so the same location is used for the
     * existence check and for listing and dating the folder below.
     */
    public final File backupDir = new File(String.valueOf(Paths.backupDir));
    public MaterialButton configBackupButton;
    public MaterialButton deleteBackupButton;
    public TextView backupDateView;
    public final PermissionHelper storageHelper = new PermissionHelper();
    public SharedPreferences actScriptsPrefs, appPreferences;
    public final DeviceUtils settingsHelper = new DeviceUtils();
    public MaterialButton restoreBackupButton;
    public String backupName = "";
    public String backupFilePath;
    public AppCompatSpinner profileSpinner;

    @Override
    public boolean shouldSkipScript(String script) {
        // The handlers are tried in the order written and || stops at the first that returns true,
        // so later handlers never see that script; the result is true exactly when one of them
        // returned true.
        return DozeFragment.applySetting(script, activity)
            || GovernorTunerFragment.handleGovernorSettingChange(script)
            || GpuTunerFragment.applyGpuOptimization(script, activity)
            || TrimFragment.logScheduler(script)
            || IoTweaksFragment.applyIoTweak(script, activity)
            || LnetOptimizerFragment.applyNetTweak(script, activity)
            || MainTweaksFragment.applyTweak(script, activity)
            || AppListFragment.applyTweak(script, activity);
    }

    /**
     * Load backup date if precondition met, else show empty message.
     */
    public final void loadBackupDate() {
        // The && order matters: listFiles is reached only after permissions are held and the
        // folder exists, and the date is shown only when the folder has at least one entry.
        if (storageHelper.hasPermissions(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && settingsHelper.fileExists(String.valueOf(Paths.backupDir))
                && backupDir.listFiles().length != 0) {
            // This is the folder's own modification time, not that of any single backup file
            // inside it, formatted by Date.toString.
            Date lastModDate = new Date(backupDir.lastModified());
            backupDateView.setText(activity.getString(R.string.backup_date, lastModDate.toString()));
        } else {
            backupDateView.setText(activity.getString(R.string.backup_none));
        }
    }

    public final void requestStoragePermission() {
        // Below API 23 nothing is requested, since storage permissions are granted at install time
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 must match the check in onRequestPermissionsResult. Asked through the
            // fragment, so the result comes back to this fragment.
            requestPermissions(
                new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
        }
    }

    public final void showPermissionDeniedSnackbar() {
        Snackbar snackbar = Snackbar.make(requireView(),
            getString(R.string.storage_permission_denied), Snackbar.LENGTH_LONG);
        // The Grant action re-runs the same request, so its answer comes back through
        // onRequestPermissionsResult with request code 1.
        snackbar.setAction(getString(R.string.grant), v -> requestStoragePermission());
        snackbar.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity.setTitle(R.string.profiles);
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_profiles, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, i.e. the read permission, since results follow the
        // requested order. The arrays are empty when the request was cancelled.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadBackupDate();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the base class preference setup before this fragment opens its own two preference
        // files.
        super.initPrefs();
        actScriptsPrefs = activity.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
        appPreferences = activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        // The views are looked up through the activity, not through the view passed in, so they
        // must exist in the activity's view tree once this fragment is attached.
        configBackupButton = activity.findViewById(R.id.backup_configuration);
        deleteBackupButton = activity.findViewById(R.id.backup_del);
        restoreBackupButton = activity.findViewById(R.id.backup_res);
        profileSpinner = activity.findViewById(R.id.profiles);
        backupDateView = activity.findViewById(R.id.backup_Date);

        // Maps the saved name to a spinner position: Disabled 0, Battery 1, Balanced 2,
        // Performance 3. A missing key falls back to "Disabled", so position 0; any other string
        // matches no case and leaves the spinner as it is.
        switch (actScriptsPrefs.getString("Profile","Disabled")) {
            case "Disabled":
                profileSpinner.setSelection(0);
                break;
            case "Battery":
                profileSpinner.setSelection(1);
                break;
            case "Balanced":
                profileSpinner.setSelection(2);
                break;
            case "Performance":
                profileSpinner.setSelection(3);
                break;
        }

        // Each listener holds this fragment so it can read and change the public fields above.
        profileSpinner.setOnItemSelectedListener(new ProfileSpinnerListener(this));
        configBackupButton.setOnClickListener(new BackupClickListener(this));
        deleteBackupButton.setOnClickListener(new BackupDeleteListOpener(this));
        restoreBackupButton.setOnClickListener(new BackupRestoreListOpener(this));

        // The request only starts the system dialog, so the next call reads the current state and
        // shows the "none" text if permission is not yet held; a later grant reloads the date.
        requestStoragePermission();
        loadBackupDate();
    }
}
