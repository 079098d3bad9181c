/*
 * Robolectric tests of the battery screen, DozeFragment, and the OptimizeBatteryFragment wizard it
 * opens. Most tests first call openBattery, which marks doze as supported, starts MainActivity,
 * navigates to Tweaks then Battery, and clears the su log. Effects are checked in three places:
 * commands and messages in TestSupport's su log, switch states saved in the act_scripts
 * preferences, and the system settings, app ops, services and started activities recorded by
 * Robolectric's shadows. Work that finishes later is awaited with TestSupport.waitFor or
 * waitForCommand rather than a single idle.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.InterstitialAd;
import com.ralrario.lsandroid.activities.MainActivity;
import com.ralrario.lsandroid.services.DozeService;

import app.ads.AdManager;
import app.ui.settings.DozeFragment;
import app.ui.settings.OptimizeBatteryFragment;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The battery screen (Tweaks → Battery) and the optimize-battery wizard it opens. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    /**
     * Application context; its preferences, settings and system services are shared with the
     * activity under test.
     */
    private final Context context = TestSupport.context();
    private MainActivity main;

    /** The main screen, Tweaks tab, Battery row, on a device that supports doze. */
    private DozeFragment openBattery() {
        // Written with commit() before MainActivity starts, so the doze-support flag is already
        // stored when the screen is built.
        context.getSharedPreferences("device_support", Context.MODE_PRIVATE).edit().putBoolean("support_doze", true).commit();
        main = TestSupport.main();
        main.findViewById(R.id.navigation_tweaks).performClick();
        TestSupport.idle();
        main.findViewById(R.id.battery_tweaks).performClick();
        TestSupport.idle();
        // Cleared after navigation, so su-log checks see only commands from the test's own taps.
        TestSupport.clearSuLog();
        return (DozeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String actScript(String key) {
        // Returns "default" for a missing key, which never matches enabled or disabled, so a wait
        // cannot pass before the key is written.
        return context.getSharedPreferences("act_scripts", Context.MODE_PRIVATE).getString(key, "default");
    }

    private void waitForActScript(String key, String value) {
        // Polls instead of reading once, since the stored state may arrive after the click
        // returns.
        TestSupport.waitFor(() -> value.equals(actScript(key)));
    }

    private void sendBattery(int plugged, int temperature) {
        // A sticky broadcast stays available to receivers registered later; idle() then delivers
        // it on the main looper.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200));
        TestSupport.idle();
    }

    private String batteryInformation() {
        return ((TextView) main.findViewById(R.id.battery_information)).getText().toString();
    }

    private void denyWriteSettings() {
        // An ERRORED WRITE_SETTINGS app op makes the app look as if changing system settings was
        // never allowed.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /** Taps the trigger level field, types text into the dialog and presses OK. */
    private void enterTriggerLevel(String text) {
        main.findViewById(R.id.system_battery_saver_trigger_level).performClick();
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The trigger-level click opens an input dialog, and editTextOf finds its text field in
        // the dialog's view tree.
        TestSupport.editTextOf(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    @Test
    public void batteryPanelShowsTheBatteryState() {
        openBattery();
        // Temperature is in tenths of a degree: 312 is 31.2, shown as 31.20 ºC.
        sendBattery(BatteryManager.BATTERY_PLUGGED_USB, 312);
        String info = batteryInformation();
        assertTrue(info, info.contains(context.getString(R.string.health, context.getString(R.string.health_good))));
        assertTrue(info, info.contains(context.getString(R.string.level, "80")));
        assertTrue(info, info.contains(context.getString(R.string.state, context.getString(R.string.charge_usb))));
        assertTrue(info, info.contains("31.20 ºC"));
        assertTrue(info, info.contains(context.getString(R.string.volt, "4200")));
        // The progress bar shows the level extra, 80.
        assertEquals(80, ((ProgressBar) main.findViewById(R.id.progress_bar)).getProgress());
    }

    @Test
    public void batteryPanelStopsListeningWhenLeft() {
        DozeFragment doze = openBattery();
        // Leaving the battery screen must unregister its receiver: none of the application's
        // registered receivers may be the fragment's batteryReceiver.
        main.onBackPressed();
        TestSupport.idle();
        for (ShadowApplication.Wrapper registered : shadowOf(main.getApplication()).getRegisteredReceivers()) {
            assertNotSame(doze.batteryReceiver, registered.broadcastReceiver);
        }
    }

    @Test
    public void temperatureFollowsTheFahrenheitSetting() {
        openBattery();
        // With show_fahrenheit on, 31.2 ºC becomes 31.2 × 9 / 5 + 32 = 88.16 ºF, and no Celsius
        // text remains.
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit().putBoolean("show_fahrenheit", true).commit();
        // A plugged value of 0 means not plugged in.
        sendBattery(0, 312);
        assertTrue(batteryInformation(), batteryInformation().contains("88.16 ºF"));
        assertFalse(batteryInformation().contains("ºC"));
    }

    @Test
    public void dozeOptimizationSwitchWritesDeviceIdleConstants() {
        openBattery();
        main.findViewById(R.id.doze_optimization).performClick();
        // The first click turns the tweak on, writing short idle timeouts and storing enabled; the
        // second click restores inactive_to=1800000 and stores disabled.
        TestSupport.waitForCommand("settings put global device_idle_constants inactive_to=25000,sensing_to=0");
        waitForActScript("doze_optimization", "enabled");

        main.findViewById(R.id.doze_optimization).performClick();
        TestSupport.waitForCommand("settings put global device_idle_constants inactive_to=1800000");
        waitForActScript("doze_optimization", "disabled");
    }

    @Test
    public void aggressiveDozeSwitchStartsAndStopsDozeService() {
        openBattery();
        // The charging and motion switches stay disabled until aggressive doze is on.
        assertFalse(main.findViewById(R.id.disable_when_charging).isEnabled());
        main.findViewById(R.id.aggressive_doze).performClick();
        // Turning it on starts DozeService, as recorded by the application shadow.
        assertEquals(DozeService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(main.findViewById(R.id.disable_when_charging).isEnabled());
        assertTrue(main.findViewById(R.id.disable_motion_detection).isEnabled());
        waitForActScript("aggressive_doze", "enabled");

        // Robolectric lists no running services by default. Listing DozeService as running lets
        // the second click take the stop path, which also disables the dependent switch.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new android.content.ComponentName(context, DozeService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        main.findViewById(R.id.aggressive_doze).performClick();
        assertEquals(DozeService.class.getName(), shadowOf(main.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(main.findViewById(R.id.disable_when_charging).isEnabled());
        waitForActScript("aggressive_doze", "disabled");
    }

    @Test
    public void chargingSwitchStoresItsState() {
        // Aggressive doze is stored as enabled before the screen opens, so the dependent switch is
        // enabled from the start.
        context.getSharedPreferences("act_scripts", Context.MODE_PRIVATE).edit().putString("aggressive_doze", "enabled").commit();
        openBattery();
        assertTrue(main.findViewById(R.id.disable_when_charging).isEnabled());
        main.findViewById(R.id.disable_when_charging).performClick();
        waitForActScript("disable_when_charging", "enabled");
        // The su log also holds this message text, which shows that the charging option was
        // applied.
        assertTrue(TestSupport.suLog().contains("Disable doze when charging activated"));
    }

    @Test
    public void motionSwitchStoresItsStateAndAsksForWriteSettings() {
        context.getSharedPreferences("act_scripts", Context.MODE_PRIVATE).edit().putString("aggressive_doze", "enabled").commit();
        openBattery();
        // Write-settings is denied after the screen is open, so the permission dialog comes from
        // the switch click.
        denyWriteSettings();
        main.findViewById(R.id.disable_motion_detection).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.write_settings_permission_text), TestSupport.dialogMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        // OK on the dialog opens the system write-settings page for this package, and the switch
        // state is still saved.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.getAction());
        assertEquals("package:com.ralrario.lsandroid", settings.getDataString());
        waitForActScript("disable_motion_detection", "enabled");
    }

    @Test
    public void triggerLevelDialogSetsTheBatterySaverLevel() {
        openBattery();
        enterTriggerLevel("20");
        // Typing 20 writes low_power_trigger_level, shows 20 in the field and grants
        // WRITE_SECURE_SETTINGS through pm grant.
        assertEquals(20, Settings.Global.getInt(context.getContentResolver(), "low_power_trigger_level", 0));
        assertEquals("20", ((TextView) main.findViewById(R.id.system_battery_saver_trigger_level)).getText().toString());
        TestSupport.waitForCommand("pm grant com.ralrario.lsandroid android.permission.WRITE_SECURE_SETTINGS");
    }

    @Test
    public void blankTriggerLevelChangesNothing() {
        openBattery();
        enterTriggerLevel("  ");
        // Blank input writes nothing (the -1 default comes back), the field keeps 15 and no pm
        // grant runs.
        assertEquals(-1, Settings.Global.getInt(context.getContentResolver(), "low_power_trigger_level", -1));
        assertEquals("15", ((TextView) main.findViewById(R.id.system_battery_saver_trigger_level)).getText().toString());
        assertFalse(TestSupport.suLog().contains("pm grant"));
    }

    @Test
    public void wipeButtonResetsBatteryStats() {
        DozeFragment doze = openBattery();
        main.findViewById(R.id.wipe_battery_stats).performClick();
        // The progress dialog is up right after the click. It closes once the wipe message is
        // logged after both reset commands.
        assertTrue(doze.progressDialog.isShowing());
        TestSupport.waitForCommand("Battery statistic wiped");
        assertTrue(TestSupport.suLog().contains("dumpsys batterystats --reset"));
        assertTrue(TestSupport.suLog().contains("dumpsys batteryinfo --reset"));
        TestSupport.waitFor(() -> !doze.progressDialog.isShowing());
    }

    @Test
    public void longPressOnWipeShowsHelpWithoutWiping() {
        DozeFragment doze = openBattery();
        View wipe = main.findViewById(R.id.wipe_battery_stats);
        long down = SystemClock.uptimeMillis();
        // After the touch down, two seconds of simulated time pass the long-press timeout, so the
        // help dialog opens before the touch is released.
        wipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(context.getString(R.string.wipe_battery_stats_explanation), TestSupport.dialogMessage());
        wipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.idle();
        // progressDialog is never created, so the release after a long press does not start a
        // wipe.
        assertNull(doze.progressDialog);
    }

    @Test
    public void helpButtonsExplainTheirOptions() {
        openBattery();
        // Pairs of a help button id and the explanation string its dialog must show.
        int[][] buttons = {
                {R.id.system_battery_saver_trigger_level_explanation, R.string.system_battery_saver_trigger_level_explanation},
                {R.id.doze_optimization_explanation, R.string.doze_optimization_explanation},
                {R.id.aggressive_doze_explanation, R.string.aggressive_doze_explanation},
                {R.id.disable_when_charging_explanation, R.string.disable_when_charging_explanation},
                {R.id.disable_motion_detection_explanation, R.string.disable_motion_detection_explanation},
        };
        for (int[] button : buttons) {
            main.findViewById(button[0]).performClick();
            TestSupport.idle();
            assertEquals(context.getString(button[1]), TestSupport.dialogMessage());
        }
    }

    @Test
    public void batteryUsageOpensTheStoreOrTheWebPage() {
        openBattery();
        main.findViewById(R.id.battery_usage).performClick();
        // First click: a market: link to the store listing, which is accepted because Robolectric
        // does not check by default that anything resolves it.
        assertEquals("market://details?id=com.example.batteryguru", shadowOf(main).getNextStartedActivity().getDataString());

        // No store app: the web page.
        String web = "https://play.google.com/store/apps/details?id=com.example.batteryguru";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // Now only the web link has a resolving activity, and checkActivities(true) makes starting
        // an unresolved intent fail, so the screen falls back to the web page.
        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.battery_usage).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void dozeWhitelistOpensBatteryOptimizationSettings() {
        openBattery();
        main.findViewById(R.id.doze_whitelist).performClick();
        // The doze whitelist row opens the system battery-optimization list.
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void applySettingServesOtherCallers() {
        TestSupport.main();
        TestSupport.clearSuLog();
        // applySetting is static and takes a tweak key: a known key runs its command and returns
        // true, and an unknown key returns false.
        assertTrue(DozeFragment.applySetting("doze_optimization_disabled", context));
        assertTrue(TestSupport.suLog().contains("settings put global device_idle_constants inactive_to=1800000"));
        assertFalse(DozeFragment.applySetting("no_such_tweak", context));
    }

    @Test
    public void optimizeBatteryAsksForMissingPermissions() {
        openBattery();
        denyWriteSettings();
        // With permissions missing, the write-settings dialog appears, READ_PHONE_STATE is
        // requested, and the screen stays on DozeFragment.
        main.findViewById(R.id.optimize_battery).performClick();
        TestSupport.idle();
        assertEquals(context.getString(R.string.write_settings_permission_text), TestSupport.dialogMessage());
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DozeFragment);
    }

    /** Phone settings that still cost battery, then the wizard from the battery screen. */
    private void runWizard() {
        ContentResolver resolver = context.getContentResolver();
        // Each setting is put in the state that costs battery, so the wizard has a card to show
        // for every one of them.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putString(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, "1");
        Settings.Global.putInt(resolver, "wifi_scan_always_enabled", 1);
        ContentResolver.setMasterSyncAutomatically(true);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setDataState(TelephonyManager.DATA_CONNECTED);
        startWizard();
        // done becomes visible when the wizard's sequence ends.
        TestSupport.waitFor(() -> main.findViewById(R.id.done).getVisibility() == View.VISIBLE);
    }

    /** Opens the wizard from the battery screen; its sequence starts on its own. */
    private OptimizeBatteryFragment startWizard() {
        // Granting READ_PHONE_STATE first lets the click open the wizard instead of asking for
        // permissions.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // AdManager.interstitial is static and may still be null here; a bare InterstitialAd fills
        // it before the wizard opens.
        if (AdManager.interstitial == null) {
            AdManager.interstitial = new InterstitialAd(context);
        }
        main.findViewById(R.id.optimize_battery).performClick();
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OptimizeBatteryFragment);
        return (OptimizeBatteryFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private boolean shown(int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void wizardDropsCachesTurnsOffRotationAndShowsCards() {
        openBattery();
        runWizard();
        String su = TestSupport.suLog();
        // The trailing newline matches sync as a command of its own, run together with the cache
        // drop and the memory shrink.
        assertTrue(su, su.contains("sync\n"));
        assertTrue(su, su.contains("sysctl -w vm.drop_caches=3"));
        assertTrue(su, su.contains("sysctl -w vm.shrink_memory=1"));
        // The wizard turns auto-rotation off (0) by itself, without a card.
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, -1));
        for (int card : new int[]{R.id.screen_timeout_layout, R.id.mobile_data_layout, R.id.wifi_scanning_layout, R.id.gps_layout,
                R.id.auto_sync_layout, R.id.vibration_layout, R.id.optimal_power_settings_layout}) {
            assertTrue(main.getResources().getResourceEntryName(card), shown(card));
        }
        // progress_text ends on the done message.
        assertEquals(context.getString(R.string.optimization_done), ((TextView) main.findViewById(R.id.progress_text)).getText().toString());
    }

    @Test
    public void wizardLeftMidRunStillFinishes() {
        openBattery();
        OptimizeBatteryFragment wizard = startWizard();
        // Leaving mid-run detaches the wizard, yet its progress text still reaches the done
        // message.
        main.onBackPressed();
        TestSupport.idle();
        assertFalse(wizard.isAdded());
        TestSupport.waitFor(() -> context.getString(R.string.optimization_done).equals(wizard.progressText.getText().toString()));
    }

    @Test
    public void wizardCardButtonsTurnTheirSettingsOff() {
        openBattery();
        runWizard();
        ContentResolver resolver = context.getContentResolver();
        main.findViewById(R.id.optimize_screen_timeout).performClick();
        // Each card button acts on its own setting: timeout to 15000 ms, mobile data through su,
        // Wi-Fi scanning to 0, GPS through the location settings page, sync off, and haptic
        // feedback to "0".
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
        main.findViewById(R.id.optimize_mobile_data).performClick();
        assertTrue(TestSupport.suLog().contains("svc data disable"));
        main.findViewById(R.id.optimize_wifi_scanning).performClick();
        assertEquals(0, Settings.Global.getInt(resolver, "wifi_scan_always_enabled", -1));
        main.findViewById(R.id.optimize_gps).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.optimize_auto_sync).performClick();
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        main.findViewById(R.id.optimize_vibration).performClick();
        assertEquals("0", Settings.System.getString(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED));
        for (int card : new int[]{R.id.screen_timeout_layout, R.id.mobile_data_layout, R.id.wifi_scanning_layout, R.id.gps_layout,
                R.id.auto_sync_layout, R.id.vibration_layout}) {
            // After its button is pressed, each card is hidden; the summary card is not in this
            // list and stays.
            assertFalse(main.getResources().getResourceEntryName(card), shown(card));
        }

        // done returns to the battery screen.
        main.findViewById(R.id.done).performClick();
        TestSupport.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof DozeFragment);
    }
}
