/*
 * These tests cover MainActivity: the bottom tabs, the hub rows that open sub-screens, the options
 * menu's reboot, settings and reset items, back handling, the dashboard's figures and the prompts
 * shown at start. Most tests take a ready activity from TestSupport.main(). The start-prompt tests
 * build their own through start(), after setting app_preferences, because those prompts depend on
 * the stored version and counter. Dialogs are driven through ShadowDialog's latest dialog, and su
 * commands are checked in the su log.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ui.settings.AboutFragment;
import app.ui.settings.AppListFragment;
import app.ui.settings.BackupFragment;
import app.ui.settings.BugReportFragment;
import app.ui.settings.CleanerFragment;
import app.ui.settings.CleanerWorkFragment;
import app.ui.settings.DashboardFragment;
import app.ui.settings.DozeFragment;
import app.ui.settings.FaqFragment;
import app.ui.settings.GeneralFragment;
import app.ui.settings.GovernorTunerFragment;
import app.ui.settings.GpuTunerFragment;
import app.ui.settings.IoTweaksFragment;
import app.ui.settings.LnetOptimizerFragment;
import app.ui.settings.LogViewFragment;
import app.ui.settings.MainTweaksFragment;
import app.ui.settings.OtherFragment;
import app.ui.settings.RecommendedFragment;
import app.ui.settings.SettingsFragment;
import app.ui.settings.TrimFragment;
import app.ui.settings.TweaksFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrario.lsandroid.activities.MainActivity;
import com.ralrario.lsandroid.services.BootService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: tabs, hub rows, options menu, back, dashboard figures and the start prompts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static SharedPreferences appPreferences() {
        // Holds the version whose what's-new sheet was seen, the start counter for the apps prompt
        // and the apps_checked answer.
        return TestSupport.context().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    // MainActivity as the splash opens it, with the stored preferences the test has set.
    private static MainActivity start() {
        // Written fully qualified because java.nio.file.Paths is imported for reading /proc.
        // initPaths runs before the activity is built.
        app.ads.Paths.initPaths(TestSupport.context().getFilesDir(), TestSupport.context());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idles after the click, so the work it causes has run before the caller checks.
        TestSupport.idle();
    }

    @Test
    public void bottomTabsOpenTheirScreens() {
        MainActivity main = TestSupport.main();
        assertTrue(shown(main) instanceof DashboardFragment);
        BottomNavigationView navigation = main.findViewById(R.id.bottom_navigation);
        // The tabs and the expected screens are parallel arrays. Ending on the dashboard returns
        // to the starting tab.
        int[] tabs = {R.id.navigation_tweaks, R.id.navigation_cleaner, R.id.navigation_other, R.id.navigation_dashboard};
        Class<?>[] screens = {TweaksFragment.class, CleanerFragment.class, OtherFragment.class, DashboardFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            TestSupport.idle();
            assertEquals(screens[i], shown(main).getClass());
        }
        // Switching tabs adds no back-stack entries.
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        // A tab change after opening a hub row leaves only the new tab's screen; back is then at a root.
        navigation.setSelectedItemId(R.id.navigation_tweaks);
        TestSupport.idle();
        main.findViewById(R.id.main_tweaks).performClick();
        TestSupport.idle();
        navigation.setSelectedItemId(R.id.navigation_other);
        TestSupport.idle();
        main.onBackPressed();
        TestSupport.idle();
        // Back from the new tab's root leaves exactly one fragment, and the activity stays open.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        assertTrue(shown(main) instanceof OtherFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void hubRowsOpenTheirScreens() {
        MainActivity main = TestSupport.main();
        // Each row is a hub fragment followed by pairs: a row's view id, then the screen class it
        // should open.
        Object[][] hubs = {
                {new TweaksFragment(), R.id.battery_tweaks, DozeFragment.class, R.id.cpu_tuner, GovernorTunerFragment.class,
                        R.id.fstrim, TrimFragment.class, R.id.general, GeneralFragment.class, R.id.gpu_tuner, GpuTunerFragment.class,
                        R.id.io_tweaks, IoTweaksFragment.class, R.id.main_tweaks, MainTweaksFragment.class,
                        R.id.net_tweaks, LnetOptimizerFragment.class, R.id.ram_manager, AppListFragment.class},
                {new GeneralFragment(), R.id.profiles, BackupFragment.class},
                {new OtherFragment(), R.id.about, AboutFragment.class, R.id.bug_report, BugReportFragment.class,
                        R.id.faq, FaqFragment.class, R.id.log, LogViewFragment.class, R.id.recommended, RecommendedFragment.class},
                {new CleanerFragment(), R.id.app_cache_cleaner, CleanerWorkFragment.class, R.id.junk_files_cleaner, CleanerWorkFragment.class},
        };
        for (Object[] hub : hubs) {
            TestSupport.open(main, (Fragment) hub[0]);
            // Steps by two so hub[i] is always a view id and hub[i + 1] its expected class.
            for (int i = 1; i < hub.length; i += 2) {
                main.findViewById((Integer) hub[i]).performClick();
                TestSupport.idle();
                // The row's resource name is the failure message, so a failure names which row
                // broke.
                assertEquals(main.getResources().getResourceEntryName((Integer) hub[i]), hub[i + 1], shown(main).getClass());
                main.onBackPressed();
                TestSupport.idle();
                // Back must return to the same hub instance, not a new one.
                assertEquals(hub[0], shown(main));
            }
        }
        // The general screen's other row restarts the boot service.
        TestSupport.open(main, new GeneralFragment());
        main.findViewById(R.id.manual_start).performClick();
        // This click starts a service, not a screen, so it is checked outside the table.
        assertEquals(BootService.class.getName(), shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        // The cleaner screen learns which cleaner it is from its arguments.
        TestSupport.open(main, new CleanerFragment());
        main.findViewById(R.id.junk_files_cleaner).performClick();
        TestSupport.idle();
        assertEquals("junk_cleaner", shown(main).requireArguments().getString("cleaner"));
        // Cleaning the cache asks first.
        main.onBackPressed();
        TestSupport.idle();
        main.findViewById(R.id.cache_cleaner).performClick();
        // The cache row only shows its confirm dialog; nothing is confirmed here.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rebootChoicesSendTheirCommandOnlyAfterOk() {
        MainActivity main = TestSupport.main();
        int[] items = {R.id.reboot, R.id.reboot_recovery, R.id.reboot_bootloader, R.id.restart_systemui, R.id.soft_reboot};
        // Matched by contains, so "setprop ctl.restart" accepts any service name that follows it.
        String[] commands = {"svc power reboot", "reboot recovery", "reboot bootloader", "killall com.android.systemui",
                "setprop ctl.restart"};
        for (int i = 0; i < items.length; i++) {
            TestSupport.clearSuLog();
            shadowOf(main).clickMenuItem(items[i]);
            clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
            // Cancelling must send nothing, so the log stays exactly empty.
            assertEquals("", TestSupport.suLog());
            shadowOf(main).clickMenuItem(items[i]);
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            TestSupport.waitForCommand(commands[i]);
        }
        // The log is cleared at the start of every pass, so this checks the soft reboot's
        // commands, the last item, mention zygote.
        assertTrue(TestSupport.suLog().contains("zygote"));
    }

    @Test
    public void settingsOpensAndResetClearsActScriptsAndRestarts() {
        MainActivity main = TestSupport.main();
        // A stored theme, so the settings screen keeps it rather than recreating the activity.
        appPreferences().edit().putString("theme", "dark").commit();
        shadowOf(main).clickMenuItem(R.id.settings);
        TestSupport.idle();
        assertTrue(shown(main) instanceof SettingsFragment);

        SharedPreferences actScripts = main.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
        // Something is stored in act_scripts, so the reset has something to clear.
        actScripts.edit().putString("aggressive_doze", "enabled").commit();
        shadowOf(main).clickMenuItem(R.id.action_reset_default);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the reset leaves act_scripts untouched.
        assertFalse(actScripts.getAll().isEmpty());
        shadowOf(main).clickMenuItem(R.id.action_reset_default);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(actScripts.getAll().isEmpty());
        // Confirming clears act_scripts, starts a fresh MainActivity and finishes this one.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backPopsScreensThenExitsOnSecondPress() {
        MainActivity main = TestSupport.main();
        TestSupport.open(main, new TweaksFragment());
        // The first back from a pushed screen pops it to the dashboard.
        main.onBackPressed();
        TestSupport.idle();
        assertTrue(shown(main) instanceof DashboardFragment);
        assertFalse(main.isFinishing());

        // At a root screen, one back press only shows a toast and keeps the activity open.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        // After two seconds the first press is forgotten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // Idling 2100 ms, past the two-second window, clears backPressedOnce, so two fresh presses
        // are needed again.
        assertFalse(main.backPressedOnce);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void dashboardShowsThisMachinesFigures() throws Exception {
        MainActivity main = TestSupport.main();
        String cpu = ((TextView) main.findViewById(R.id.cpu_info)).getText().toString();
        // Figures come from the machine running the tests, read straight from its /proc files.
        assertEquals(new String(Files.readAllBytes(Paths.get("/proc/cpuinfo"))).trim(), cpu.trim());
        String kernel = ((TextView) main.findViewById(R.id.kernel_information)).getText().toString();
        assertEquals(new String(Files.readAllBytes(Paths.get("/proc/version"))).trim(), kernel);
        String device = ((TextView) main.findViewById(R.id.device_info)).getText().toString();
        assertTrue(device, device.contains(main.getString(R.string.device_model, android.os.Build.MODEL)));
        String entropy = ((TextView) main.findViewById(R.id.current_entropy)).getText().toString();
        // A positive whole number, then a percentage with two decimals in parentheses, for example
        // 256(6.25%).
        assertTrue(entropy, entropy.matches("[1-9][0-9]*\\([0-9]+\\.[0-9]{2}%\\)"));
        long totalKb = 0;
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemTotal:")) {
                // Stripping every non-digit turns "MemTotal: 16384000 kB" into 16384000.
                totalKb = Long.parseLong(line.replaceAll("[^0-9]", ""));
            }
        }
        String ram = ((TextView) main.findViewById(R.id.current_ram_stats)).getText().toString();
        // The total is shown in MB, so 16384000 KB / 1024 gives 16000.
        assertTrue(ram, ram.startsWith(main.getString(R.string.total_ram, String.valueOf(totalKb / 1024))));
    }

    @Test
    public void whatsNewSheetStoresTheVersionSeen() {
        // No app_version is stored yet, so this start shows the what's-new sheet.
        start();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.whats_new_dismiss).performClick();
        assertFalse(sheet.isShowing());
        // Dismissing the sheet stores the version, so later starts skip it.
        assertEquals("2.5", appPreferences().getString("app_version", ""));
    }

    @Test
    public void ourAppsPromptStoresWhetherTheAppsWereSeen() {
        // The stored version matches, so no sheet appears. With the counter at 4, this start is
        // the fifth and asks.
        appPreferences().edit().putString("app_version", "2.5").putInt("show_my_apps_counter", 4).commit();
        start();
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(appPreferences().getBoolean("apps_checked", true));
        // Declining stores apps_checked as false and resets the counter to 0.
        assertEquals(0, appPreferences().getInt("show_my_apps_counter", -1));

        // Below the fifth start nothing is asked; the fifth asks again.
        appPreferences().edit().putInt("show_my_apps_counter", 3).commit();
        // Clears earlier dialogs, so the null check sees only what the next start shows.
        ShadowDialog.reset();
        start();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The previous start moved the counter on, so this start is the fifth and asks.
        MainActivity main = start();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(appPreferences().getBoolean("apps_checked", false));
        // Accepting opens a view intent to show the apps.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }
}
