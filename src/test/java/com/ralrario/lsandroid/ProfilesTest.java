/*
 * Robolectric tests for the Profiles screen, which is reached from GeneralFragment's second row.
 * start() optionally grants storage and then creates MainActivity; openProfiles() opens the
 * screen; backup() puts files in Paths.backupDir beforehand. Tests work through the dialogs the
 * screen shows (naming, list, confirm), and the small helpers idle the looper before they read
 * results. Results are checked in the act_scripts preferences the tweak handlers fill, in the
 * alarms that DeviceUtils reports, in started services, in the snackbar text and in the su log.
 * The last test answers permission requests by hand to follow the denied and granted paths.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ui.settings.GeneralFragment;

import com.ralrario.lsandroid.activities.MainActivity;
import com.ralrario.lsandroid.receivers.BoostReceiver;
import com.ralrario.lsandroid.receivers.FstrimReceiver;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;
import com.ralrario.lsandroid.services.BootService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Profiles screen (General hub → Profiles): profile spinner, backup create, delete and restore. */
@RunWith(RobolectricTestRunner.class)
public class ProfilesTest {

    static {
        // Robolectric's own spinner selection would report a pick twice.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Both permissions are requested together in this order, so answer() passes one result for
     * each of them.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainActivity main;
    /**
     * The act_scripts store, where each tweak handler records the rows it applied.
     */
    private SharedPreferences scripts;

    private void start(boolean storageGranted) {
        if (storageGranted) {
            // Granting before the activity exists means the screen finds the permission when it
            // opens and does not ask for it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        main = TestSupport.main();
        scripts = main.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
    }

    private void openProfiles() {
        GeneralFragment general = TestSupport.open(main, new GeneralFragment());
        // secondRow is the General hub row that opens Profiles.
        general.binding.secondRow.root.performClick();
        TestSupport.idle();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        TestSupport.idle();
    }

    private static File backup(String name, String text) throws IOException {
        // mkdirs lets a test seed backups before the screen has ever created the folder.
        Paths.backupDir.mkdirs();
        File file = new File(Paths.backupDir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static AlertDialog dialog() {
        TestSupport.idle();
        // Gives null when no alert dialog has been shown yet, which one test relies on.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String[] items(AlertDialog list) {
        // Reads the labels straight from the list dialog's adapter; a new array is built on every
        // call.
        Adapter adapter = shadowOf(list).getAdapter();
        String[] items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.getItem(i).toString();
        }
        return items;
    }

    private String snackbar() {
        TestSupport.idle();
        TextView text = main.findViewById(com.google.android.material.R.id.snackbar_text);
        // null when no snackbar is on screen.
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void profileSpinnerAppliesTheProfileRowsAndRestartsBootService() {
        start(true);
        openProfiles();
        // A stored Profile and a row outside the Battery profile are seeded so the test can show
        // that choosing a profile drops stale rows.
        scripts.edit().putString("Profile", "Performance").putString("aggressive_doze", "enabled").commit();
        // A boost alarm is armed so the test can check that the new profile cancels it.
        new DeviceUtils().scheduleAlarm(BoostReceiver.class, main, 30);
        // The empty loop drains the queue, so the getNextStartedService call below sees only the
        // start caused by the new selection.
        while (shadowOf(main.getApplication()).getNextStartedService() != null) {
            // Opening the screen reports the stored choice once (and restarts the boot service).
        }

        ((AppCompatSpinner) main.findViewById(R.id.profiles)).setSelection(1);
        TestSupport.idle();
        // Battery drops aggressive_doze, cancels the boost alarm and arms the governor tuner
        // alarm.
        assertFalse(scripts.contains("aggressive_doze"));
        assertFalse(new DeviceUtils().isAlarmScheduled(BoostReceiver.class, main));
        assertTrue(new DeviceUtils().isAlarmScheduled(GovernorTunerReceiver.class, main));
        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(BootService.class.getName(), started.getComponent().getClassName());

        // Every row is claimed by a tweak handler (its script ran), so each is stored.
        TestSupport.waitFor(() -> scripts.getAll().size() == 9);
        // Nine keys, exactly the nine checked below; the wait is needed because the handlers run
        // their scripts in the background.
        assertEquals("Battery", scripts.getString("Profile", null));
        assertEquals("battery", scripts.getString("governor_tuner", null));
        assertEquals("disabled", scripts.getString("disable_io_stats", null));
        assertEquals("Enabled", scripts.getString("Net_Tweaks_RIL", null));
        assertEquals("Big", scripts.getString("Net_Buffers", null));
        assertEquals("enabled", scripts.getString("disable_debugging", null));
        assertEquals("Balanced", scripts.getString("RAM_Manager", null));
        assertEquals("Enabled", scripts.getString("Heap_Optimization", null));
        assertEquals("enabled", scripts.getString("disable_multitasking_limitations", null));
    }

    @Test
    public void backupWritesOneKeyValueLinePerSavedTweak() throws IOException {
        start(true);
        openProfiles();
        // A string, an int and a boolean are stored, and the backup writes each one as key:value
        // text.
        scripts.edit().putString("Net_Buffers", "Big").putInt("Boost_Scheduler", 30).putBoolean("trim_cache", true).commit();

        main.findViewById(R.id.backup_configuration).performClick();
        AlertDialog nameDialog = dialog();
        ((EditText) shadowOf(nameDialog).getView()).setText("my backup");
        // The entered name "my backup" becomes my_backup.lspeed: spaces turn into underscores and
        // the suffix is added.
        click(nameDialog, DialogInterface.BUTTON_POSITIVE);

        File file = new File(Paths.backupDir, "my_backup.lspeed");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file ends with an empty line after the last row.
        assertTrue(text, text.endsWith("\n\n"));
        // Compared as sets, since row order follows the preference map's iteration and is not
        // fixed.
        assertEquals(new HashSet<>(Arrays.asList("Net_Buffers:Big", "Boost_Scheduler:30", "trim_cache:true")),
                new HashSet<>(Arrays.asList(text.trim().split("\n"))));
        assertEquals(main.getString(R.string.backup_created), snackbar());
        // The date label shows the last-modified time of the backup folder itself.
        assertEquals(main.getString(R.string.backup_date, new Date(Paths.backupDir.lastModified()).toString()),
                ((TextView) main.findViewById(R.id.backup_Date)).getText().toString());

        // A file that cannot be written is reported as a failure.
        assertTrue(new File(Paths.backupDir, "taken.lspeed").mkdir());
        main.findViewById(R.id.backup_configuration).performClick();
        nameDialog = dialog();
        ((EditText) shadowOf(nameDialog).getView()).setText("taken");
        click(nameDialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.fatal_exception), snackbar());
    }

    @Test
    public void deleteRemovesTheChosenBackupAfterConfirming() throws IOException {
        start(true);
        File first = backup("first_one.lspeed", "Net_Buffers:Big\n");
        File second = backup("second.lspeed", "Net_Buffers:Big\n");
        // Not a .lspeed file, so the list must leave it out.
        backup("notes.txt", "");
        openProfiles();

        main.findViewById(R.id.backup_del).performClick();
        AlertDialog list = dialog();
        String[] shown = items(list);
        Arrays.sort(shown);
        // Underscores in file names are shown as spaces.
        assertArrayEquals(new String[]{"first one.lspeed", "second.lspeed"}, shown);
        // The index is taken from a fresh unsorted items() array, because sorting `shown` did not
        // reorder the adapter.
        shadowOf(list).clickOnItem(Arrays.asList(items(list)).indexOf("first one.lspeed"));
        AlertDialog confirm = dialog();
        // The confirm dialog's message is the chosen backup's shown name.
        assertEquals("first one.lspeed", shadowOf(confirm).getMessage().toString());
        click(confirm, DialogInterface.BUTTON_POSITIVE);

        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(main.getString(R.string.backup_deleted), snackbar());
    }

    @Test
    public void restoreRunsScriptRowsAndReArmsSchedules() throws IOException {
        // Schedules (whole minutes) become ints and alarms, 0 meaning none; on/off values run the
        // key as a script, other values run key_value; only rows a handler claims are stored.
        start(true);
        // A blank line and one without a colon restore nothing.
        backup("saved.lspeed", "disable_debugging:enabled\nNet_Buffers:Big\n\nno colon\ngovernor_tuner:battery\n"
                + "Boost_Scheduler:30\nfstrim_scheduler:60\ngovernor_tuner_time:0\nNet_Buffers_x:Huge\nProfile:Battery\n\n");
        openProfiles();
        // Seeded after opening, with the su log cleared, so the log holds only restore commands
        // and the test can check that restore removes this row.
        scripts.edit().putString("aggressive_doze", "enabled").commit();
        TestSupport.clearSuLog();

        main.findViewById(R.id.backup_res).performClick();
        // saved.lspeed is the only backup, so it is item 0.
        shadowOf(dialog()).clickOnItem(0);
        AlertDialog confirm = dialog();
        assertEquals("saved.lspeed", shadowOf(confirm).getMessage().toString());
        click(confirm, DialogInterface.BUTTON_POSITIVE);

        DeviceUtils device = new DeviceUtils();
        assertTrue(device.isAlarmScheduled(BoostReceiver.class, main));
        assertTrue(device.isAlarmScheduled(FstrimReceiver.class, main));
        // governor_tuner_time:0 arms no alarm, because 0 means no schedule.
        assertFalse(device.isAlarmScheduled(GovernorTunerReceiver.class, main));
        assertEquals(30, scripts.getInt("Boost_Scheduler", 0));
        assertEquals(60, scripts.getInt("fstrim_scheduler", 0));
        // A zero schedule is not stored either.
        assertFalse(scripts.contains("governor_tuner_time"));
        TestSupport.waitForCommand("FStrim scheduler is activated");
        // Profile is the backup's last row, so the test waits for it before checking the others.
        TestSupport.waitFor(() -> scripts.contains("Profile"));
        assertEquals("enabled", scripts.getString("disable_debugging", null));
        assertEquals("Big", scripts.getString("Net_Buffers", null));
        assertEquals("battery", scripts.getString("governor_tuner", null));
        assertEquals("Battery", scripts.getString("Profile", null));
        // No handler claims Net_Buffers_x, so the row is not stored.
        assertFalse(scripts.contains("Net_Buffers_x"));
        // Restore removes stored rows that the backup does not contain.
        assertFalse(scripts.contains("aggressive_doze"));
        assertTrue(TestSupport.suLog().contains("Boost scheduler activated"));
    }

    // The system's answer to a permission request; none at all means it was cancelled.
    private void answer(ShadowActivity.PermissionsRequest request, int... results) {
        // The data is left null when no results are given, which stands for a cancelled request.
        Intent data = results.length == 0 ? null : new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivers the answer as an activity result under the who-key that permission requests
        // use, which is how the activity receives it.
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data);
    }

    @Test
    public void storagePermissionIsAskedAgainFromTheSnackbar() throws IOException {
        start(false);
        backup("saved.lspeed", "Net_Buffers:Big\n");
        openProfiles();
        ShadowActivity activity = shadowOf(main);
        // Opening the screen without storage asks for both permissions at once.
        ShadowActivity.PermissionsRequest first = activity.getLastRequestedPermission();
        assertArrayEquals(STORAGE, first.requestedPermissions);
        answer(first);
        // After a cancel, the backup date label shows backup_none.
        assertEquals(main.getString(R.string.backup_none), ((TextView) main.findViewById(R.id.backup_Date)).getText().toString());

        main.findViewById(R.id.backup_res).performClick();
        // Without permission, restore opens no list dialog at all and shows the denial snackbar
        // instead.
        assertNull(dialog());
        assertEquals(main.getString(R.string.storage_permission_denied), snackbar());
        // The snackbar's action issues the permission request again.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        ShadowActivity.PermissionsRequest again = activity.getLastRequestedPermission();
        // A distinct request object proves a new request was made, not the first one read twice.
        assertNotSame(first, again);
        assertArrayEquals(STORAGE, again.requestedPermissions);

        // Granted there, the date loads at once.
        shadowOf(main.getApplication()).grantPermissions(STORAGE);
        // Two granted results, one for each permission in STORAGE.
        answer(again, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(main.getString(R.string.backup_date, new Date(Paths.backupDir.lastModified()).toString()),
                ((TextView) main.findViewById(R.id.backup_Date)).getText().toString());
        main.findViewById(R.id.backup_res).performClick();
        // With permission granted, restore now lists the seeded backup.
        assertArrayEquals(new String[]{"saved.lspeed"}, items(dialog()));
    }
}
