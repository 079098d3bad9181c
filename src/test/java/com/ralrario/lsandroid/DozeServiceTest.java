/*
 * These tests cover DozeService, which reads its switches from the "act_scripts" preferences and
 * then runs dumpsys commands through su as screen and power broadcasts arrive. setUp points the
 * static Paths.actScriptsPath at Robolectric's data folder and sets a 100 ms lock timeout. Each
 * test writes the switches, starts the service, sets the power state, sends broadcasts and checks
 * the su log. tearDown destroys any running service and puts the static path back, because the
 * path is shared with every other test.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;

import com.ralrario.lsandroid.activities.SplashScreenActivity;
import com.ralrario.lsandroid.services.DozeService;

import app.ads.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The aggressive doze service: its notification and what its receiver does on screen and power events. */
@RunWith(RobolectricTestRunner.class)
public class DozeServiceTest {

    /** Where the service reads the switches on a phone: /data/data/<package>/shared_prefs/act_scripts.xml. */
    private static final String PHONE_PATH = Paths.actScriptsPath;

    private final Context context = TestSupport.context();
    /**
     * Kept so tearDown can destroy the service. It is set to null when a test has already
     * destroyed it.
     */
    private ServiceController<DozeService> controller;

    @Before
    public void setUp() {
        // The phone's /data/data/<package> is Robolectric's data folder for the app here.
        Paths.actScriptsPath = PHONE_PATH.replace("/data/data/" + context.getPackageName(), context.getDataDir().getPath());
        // A 100 ms lock timeout makes the delayed deep idle after screen-off come almost at once.
        // The cancel test raises it to 3000 ms.
        Settings.Secure.putInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 100);
        TestSupport.clearSuLog();
    }

    @After
    public void tearDown() {
        // Null when no service was started or when the test destroyed it itself, which avoids a
        // second destroy.
        if (controller != null) {
            controller.destroy();
        }
        // Restores the phone path for other test classes that read Paths.actScriptsPath.
        Paths.actScriptsPath = PHONE_PATH;
    }

    /** The switches as the battery screen stores them, then the service as the system starts it. */
    private DozeService start(String disableWhenCharging, String disableMotionDetection) {
        // commit writes synchronously, so the switches are stored before the service is created
        // and reads them.
        context.getSharedPreferences("act_scripts", Context.MODE_PRIVATE).edit()
                .putString("aggressive_doze", "enabled")
                .putString("disable_when_charging", disableWhenCharging)
                .putString("disable_motion_detection", disableMotionDetection).commit();
        controller = Robolectric.buildService(DozeService.class).create().startCommand(0, 1);
        return controller.get();
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action));
        // Idles after each broadcast, so the service's receiver has acted before the test checks
        // the log.
        TestSupport.idle();
    }

    private void plugged(int plugged) {
        // Sticky, so later reads of ACTION_BATTERY_CHANGED see this plug state; a value of 0 means
        // running on battery.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    private void screenOn(boolean on) {
        // Sets what PowerManager reports as interactive, kept in step with the screen broadcasts
        // each test sends.
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
    }

    @Test
    public void startShowsItsNotification() {
        DozeService service = start("disabled", "disabled");
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(context.getString(R.string.l_speed_is_running), shadowOf(notification).getContentTitle());
        assertEquals(context.getString(R.string.tap_to_open_app), shadowOf(notification).getContentText());
        // Tapping the notification opens the splash activity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
        // Starting the service grants this package the DUMP permission through pm.
        assertTrue(TestSupport.suLog().contains("pm grant com.ralrario.lsandroid android.permission.DUMP"));
    }

    @Test
    public void splashStartsTheServiceWhenAggressiveDozeIsOn() {
        // Only aggressive_doze is stored, which is enough for the splash to start the service.
        context.getSharedPreferences("act_scripts", Context.MODE_PRIVATE).edit().putString("aggressive_doze", "enabled").commit();
        Robolectric.buildActivity(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Application app = RuntimeEnvironment.getApplication();
        // Waits until some service start has been recorded, then checks that it was DozeService.
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(DozeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void screenOffForcesDeepIdleAfterTheLockTimeout() {
        // With disable_motion_detection enabled, screen-off both forces deep idle and restricts
        // the display's sensor use.
        start("disabled", "enabled");
        screenOn(false);
        broadcast(Intent.ACTION_SCREEN_OFF);
        TestSupport.waitForCommand("dumpsys deviceidle force-idle deep");
        TestSupport.waitForCommand("dumpsys sensorservice restrict com.android.server.display");
    }

    @Test
    public void screenOnUndoesIdle() {
        start("disabled", "enabled");
        // Screen-on undoes both: idle is unforced and sensors are enabled again.
        broadcast(Intent.ACTION_SCREEN_ON);
        String su = TestSupport.suLog();
        assertTrue(su, su.contains("dumpsys deviceidle unforce"));
        assertTrue(su, su.contains("dumpsys sensorservice enable"));
    }

    @Test
    public void screenOnAndStopCancelEveryPendingIdle() throws InterruptedException {
        // A 3000 ms timeout keeps the delays pending while the screen turns on and while the
        // service is destroyed. The sleep of 3500 ms then outlasts it by 500 ms, so any delay that
        // was not cancelled would have fired.
        Settings.Secure.putInt(context.getContentResolver(), "lock_screen_lock_after_timeout", 3000);
        start("disabled", "disabled");
        // Screen off, then unplugged while off: two delays start; the screen coming on drops both.
        screenOn(false);
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        screenOn(true);
        broadcast(Intent.ACTION_SCREEN_ON);
        // A stop drops a delay that is still running.
        screenOn(false);
        broadcast(Intent.ACTION_SCREEN_OFF);
        // Destroyed directly and nulled, so tearDown does not destroy it a second time.
        controller.destroy();
        controller = null;
        Thread.sleep(3500);
        // No force-idle at all means all three delays were dropped.
        assertFalse(TestSupport.suLog().contains("force-idle"));
    }

    @Test
    public void disableWhenChargingSkipsIdleOnlyWhilePluggedIn() {
        start("enabled", "disabled");
        screenOn(false);
        // The plug state is broadcast before the screen goes off, so the service sees it charging
        // at that moment.
        plugged(BatteryManager.BATTERY_PLUGGED_AC);
        broadcast(Intent.ACTION_SCREEN_OFF);
        try {
            Thread.sleep(500); // well past the 100 ms lock timeout
        } catch (InterruptedException e) {
            // The test method declares no checked exception, so an interrupt is turned into a test
            // failure.
            throw new AssertionError(e);
        }
        assertFalse(TestSupport.suLog().contains("force-idle"));

        // Plugging in while running unforces idle.
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertTrue(TestSupport.suLog().contains("dumpsys deviceidle unforce"));

        // Not charging: the screen going off forces idle.
        plugged(0);
        broadcast(Intent.ACTION_SCREEN_OFF);
        TestSupport.waitForCommand("dumpsys deviceidle force-idle deep");
    }
}
