/*
 * Drives the Settings screen, BootService and the receivers and services around it under
 * Robolectric. Each test checks what a step stores in the app_preferences and act_scripts files,
 * which services start or stop, which notifications are posted and which command lines reach the
 * su log. A test builds its screen through openSettings or TestSupport.main, acts on a view, then
 * runs the main looper with TestSupport.idle or waitFor before asserting, because the app's work
 * is posted or runs on its own threads. runBootService is the shared path into the boot work: it
 * zeroes the delay, starts the service and blocks until the final notification. The su log is
 * cleared before a test's own commands so that only those are searched.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import app.ads.DeviceUtils;
import app.ads.Paths;
import app.ui.settings.GeneralFragment;

import com.ralrario.lsandroid.activities.MainActivity;
import com.ralrario.lsandroid.receivers.BoostReceiver;
import com.ralrario.lsandroid.receivers.FstrimReceiver;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;
import com.ralrario.lsandroid.receivers.PackageReplacedReceiver;
import com.ralrario.lsandroid.services.BootService;
import com.ralrario.lsandroid.services.DozeService;
import com.ralrario.lsandroid.services.ExecutorService;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Settings screen (options menu), BootService and its starters (General hub, Settings button,
 * boot), ExecutorService and the update receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsBootTest {

    static {
        // Robolectric's own spinner selection would report a pick twice.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * The one Robolectric application behind every helper here; the two preference files below are
     * opened on it so the tests read and seed the same keys the app uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences appPrefs = app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    /**
     * act_scripts holds the saved tweaks, and the boot test seeds it before the service runs so
     * the boot work has something to reapply.
     */
    private final SharedPreferences scripts = app.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);

    /**
     * MainActivity is built as TestSupport.main leaves it, then the settings item of its options
     * menu is picked; the idle lets the posted screen change settle so the settings views can be
     * found by id.
     */
    private static MainActivity openSettings() {
        MainActivity main = TestSupport.main();
        shadowOf(main).clickMenuItem(R.id.settings);
        TestSupport.idle();
        return main;
    }

    /**
     * Pops the oldest service start the shadow application recorded and returns its class name, or
     * null once none is left. Every call consumes one start, so a test that expects no further
     * start asserts null after taking the ones it expects.
     */
    private String nextStartedService() {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    /**
     * Reads whatever notification is currently posted under that id, or null if there is none;
     * runBootService polls it repeatedly because the boot thread replaces the notification when it
     * ends.
     */
    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /**
     * String.valueOf turns a missing extra into the text "null" instead of throwing, so a wrong
     * notification shows up as a plain mismatch.
     */
    private static String text(Notification notification, String extra) {
        return String.valueOf(notification.extras.getCharSequence(extra));
    }

    private BootService runBootService() {
        // A zero delay lets the boot work begin without waiting; commit rather than apply makes
        // sure the value is on disk before the service reads it.
        appPrefs.edit().putInt("boot_service_delay", 0).commit();
        // Flags 0 and start id 1 call onStartCommand on the test thread; the ongoing check right
        // after it proves the call returned before the work finished.
        BootService service = Robolectric.buildService(BootService.class).create().startCommand(0, 1).get();
        // The start returns at once; the boot work ends on its own thread with a final notification.
        assertNotEquals(0, notification(1).flags & Notification.FLAG_ONGOING_EVENT);
        // Done means notification 1 exists and has lost FLAG_ONGOING_EVENT; waitFor keeps running
        // the looper so that posts coming from the worker thread are delivered.
        TestSupport.waitFor(() -> notification(1) != null && (notification(1).flags & Notification.FLAG_ONGOING_EVENT) == 0);
        return service;
    }

    @Test
    public void manualStartRestartsBootServiceBehindASheet() {
        // The General hub's first row restarts BootService: the stop is recorded and then the
        // start, while a sheet with a progress text is shown.
        MainActivity main = TestSupport.main();
        GeneralFragment general = TestSupport.open(main, new GeneralFragment());
        general.binding.firstRow.root.performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Please wait, starting service...", ((TextView) sheet.findViewById(R.id.progress_text)).getText().toString());
        // Stopped and started services sit in separate queues, so the stop can be read first
        // without consuming the start.
        assertEquals(BootService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(BootService.class.getName(), nextStartedService());
        // Nothing else in the test dismisses the sheet, so moving the looper on by two seconds is
        // what shows that it closes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void testButtonStartsBootService() {
        // The Settings button only starts the service; unlike the General row, no stop comes
        // before it.
        MainActivity main = openSettings();
        main.findViewById(R.id.test_boot_service).performClick();
        assertEquals(BootService.class.getName(), nextStartedService());
    }

    @Test
    public void themeDefaultsToDarkAndAPickStoresItAndRecreatesTheScreen() {
        MainActivity main = openSettings();
        AppCompatSpinner theme = main.findViewById(R.id.theme);
        // Position 1 is shown while no theme key is stored. The idle that follows proves that the
        // selection callback the spinner fires on layout neither stores a value nor recreates the
        // screen.
        assertEquals(1, theme.getSelectedItemPosition());
        TestSupport.idle();
        assertFalse(main.isDestroyed());
        assertFalse(appPrefs.contains("theme"));

        // Position 2 stores amoled, and the old activity being destroyed shows that the screen was
        // recreated.
        theme.setSelection(2);
        TestSupport.idle();
        assertEquals("amoled", appPrefs.getString("theme", null));
        assertTrue(main.isDestroyed());
    }

    @Test
    public void switchesStoreTheirKeyAndThreeRecreateTheScreen() {
        MainActivity main = openSettings();
        // These five switches only write their preference, so the activity survives the toggles;
        // note that show_toast_and_snack writes the key show_toast.
        int[] storeOnly = {R.id.boost_scheduler_notification, R.id.fstrim_scheduler_notification, R.id.show_toast_and_snack,
            R.id.show_fahrenheit, R.id.apply_on_boot};
        for (int id : storeOnly) {
            ((CompoundButton) main.findViewById(id)).toggle();
        }
        TestSupport.idle();
        assertFalse(main.isDestroyed());
        // The fallback given to each getBoolean is the opposite of the expected value, so a key
        // that was never written fails the check.
        assertFalse(appPrefs.getBoolean("boost_scheduler_notification", true));
        assertFalse(appPrefs.getBoolean("fstrim_scheduler_notification", true));
        assertFalse(appPrefs.getBoolean("show_toast", true));
        assertTrue(appPrefs.getBoolean("show_fahrenheit", false));
        assertFalse(appPrefs.getBoolean("apply_on_boot", true));

        // recreating and keys are parallel arrays: entry i of one belongs with entry i of the
        // other.
        int[] recreating = {R.id.nav_bar_color, R.id.show_animations, R.id.force_english};
        String[] keys = {"navbar_color", "show_animations", "force_english"};
        for (int i = 0; i < recreating.length; i++) {
            // Each recreating switch needs a fresh settings screen because the previous toggle
            // destroyed the activity.
            main = openSettings();
            // The state is read before the toggle, so the check holds whichever default the switch
            // starts from.
            boolean was = ((CompoundButton) main.findViewById(recreating[i])).isChecked();
            ((CompoundButton) main.findViewById(recreating[i])).toggle();
            TestSupport.idle();
            // The fallback is the old state, so a key that was never written fails instead of
            // passing by default.
            assertEquals(keys[i], !was, appPrefs.getBoolean(keys[i], was));
            assertTrue(keys[i], main.isDestroyed());
        }
    }

    @Test
    public void bootDelayChoicesStoreTheirPositionAndTheShortestHasNoCountdown() {
        MainActivity main = openSettings();
        AppCompatSpinner delay = main.findViewById(R.id.boot_delay);
        // There are six delay choices and position 2 is shown by default; nothing is stored until
        // a pick is made.
        assertEquals(6, delay.getCount());
        assertEquals(2, delay.getSelectedItemPosition());
        TestSupport.idle();
        assertFalse(appPrefs.contains("boot_service_delay"));
        // Picking 5 and then 0 covers both ends and shows that the key holds the spinner position
        // itself.
        for (int position : new int[]{5, 0}) {
            delay.setSelection(position);
            TestSupport.idle();
            assertEquals(position, appPrefs.getInt("boot_service_delay", -1));
        }
        // runBootService stores 0 as well, and the service reports it back as a bootDelay of 0, so
        // no countdown runs.
        assertEquals(0, runBootService().bootDelay);
    }

    @Test
    public void bootServiceReappliesEverySavedTweakThenStartsDozeAndTheAlarms() {
        // Paths must be set before the expected commands below are built from mainFunctionPath and
        // minfreePath.
        Paths.initPaths(app.getFilesDir(), app);
        // One value for each kind of saved tweak: a string toggle, a governor profile, a property
        // value, a file value and two scheduler intervals in minutes.
        scripts.edit().putString("aggressive_doze", "enabled").putString("governor_tuner", "battery")
                .putString("wifi_supplicant_scan_interval", "300").putString("minfree", "1536,2048")
                .putInt("fstrim_scheduler", 60).putInt("Boost_Scheduler", 30).commit();
        TestSupport.clearSuLog();

        runBootService();
        String log = TestSupport.suLog();
        // The main function script receives the files folder's absolute path as its argument.
        assertTrue(log, log.contains("sh " + Paths.mainFunctionPath + " " + app.getFilesDir().getAbsolutePath()));
        assertTrue(log, log.contains("Aggressive doze enabled"));
        assertTrue(log, log.contains("setprop wifi.supplicant_scan_interval '300'"));
        assertTrue(log, log.contains("'1536,2048' > '" + Paths.minfreePath + "'"));
        assertTrue(log, log.contains("FStrim schedule every 60 minutes"));
        assertTrue(log, log.contains("Boost schedule every 30 minutes"));
        // Doze starts because aggressive_doze is enabled, and the three alarms follow from the
        // stored governor, fstrim and boost keys.
        assertEquals(DozeService.class.getName(), nextStartedService());
        DeviceUtils device = new DeviceUtils();
        assertTrue(device.isAlarmScheduled(GovernorTunerReceiver.class, app));
        assertTrue(device.isAlarmScheduled(FstrimReceiver.class, app));
        assertTrue(device.isAlarmScheduled(BoostReceiver.class, app));
        // The final notification carries the finished title and is no longer ongoing.
        Notification done = notification(1);
        assertEquals(app.getString(R.string.on_boot_finished), text(done, Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.tap_to_open_app), text(done, Notification.EXTRA_TEXT));
        assertEquals(0, done.flags & Notification.FLAG_ONGOING_EVENT);
    }

    @Test
    public void bootServiceWithoutRootTouchesNothing() throws Exception {
        scripts.edit().putString("aggressive_doze", "enabled").putInt("Boost_Scheduler", 30).commit();
        TestSupport.clearSuLog();
        // A file at the path in SU_DENY makes su refuse; it is deleted in finally so that a
        // failure here does not leave root refused for later tests.
        File deny = new File(System.getenv("SU_DENY"));
        deny.createNewFile();
        try {
            runBootService();
        } finally {
            deny.delete();
        }
        // With su refused, no command is logged, no service starts and the boost alarm stays unset
        // even though Boost_Scheduler is stored; the notification reports the run as cancelled.
        assertEquals("", TestSupport.suLog());
        assertNull(nextStartedService());
        assertFalse(new DeviceUtils().isAlarmScheduled(BoostReceiver.class, app));
        assertEquals(app.getString(R.string.on_boot_cancelled), text(notification(1), Notification.EXTRA_TITLE));
    }

    @Test
    public void bootCompletedStartsBootServiceOnlyWithApplyOnBoot() {
        // No apply_on_boot key is stored yet, so the broadcast starting BootService shows that the
        // setting counts as on by default.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        assertEquals(BootService.class.getName(), nextStartedService());

        appPrefs.edit().putBoolean("apply_on_boot", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestSupport.idle();
        // With apply_on_boot false, the same broadcast starts nothing at all.
        assertNull(nextStartedService());
    }

    @Test
    public void executorServiceRunsTheNamedTweakInTheForeground() {
        TestSupport.clearSuLog();
        // The tweak extra names the script the service runs; for this name, the su log shows the
        // display size being set to 1280x720.
        ServiceController<ExecutorService> service = Robolectric.buildService(ExecutorService.class,
                new Intent().putExtra("tweak", "allow_higher_youtube_resolution_720p")).create();
        service.startCommand(0, 1);
        assertTrue(TestSupport.suLog().contains("setprop sys.display-size '1280x720'"));
        // The service goes into the foreground under id 4, then leaves the foreground and stops
        // itself once the command has run.
        assertEquals(4, shadowOf(service.get()).getLastForegroundNotificationId());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void packageReplacedFlagsTheUpdateAndItsRebootActionRunsTheReboot() throws Exception {
        // The replaced broadcast sets app_updated and posts notification 0, whose first action is
        // the reboot.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        TestSupport.idle();
        assertTrue(appPrefs.getBoolean("app_updated", false));
        Notification prompt = notification(0);
        assertEquals(app.getString(R.string.reboot_required), text(prompt, Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.action_reboot), prompt.actions[0].title.toString());

        TestSupport.clearSuLog();
        PendingIntent reboot = prompt.actions[0].actionIntent;
        // Sending the action's PendingIntent only records a service start. The test resolves that
        // intent against the manifest and builds NotificationActionService with it by hand,
        // because Robolectric does not run started services on its own.
        reboot.send();
        Intent action = shadowOf(app).getNextStartedService();
        assertNotNull(app.getPackageManager().resolveService(action, 0));
        Robolectric.buildService(PackageReplacedReceiver.NotificationActionService.class, action).create().startCommand(0, 1);
        // The reboot command arrives off the test thread, so the test waits for it in the su log.
        TestSupport.waitForCommand("svc power reboot");
    }
}
