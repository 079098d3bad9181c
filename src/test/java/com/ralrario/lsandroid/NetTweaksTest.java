/*
 * Exercises the network tweaks fragment: setUp builds MainActivity and keeps its content resolver
 * and the act_scripts preferences. Most tests open the fragment directly through TestSupport.open
 * and clear the su log; one enters through the Tweaks tab to check what the screen restores. Tests
 * then tap switches, pick a spinner entry or fill the numeric editor dialogs through edit, and
 * check Settings.Global, saved preferences, the shown text and su log lines. A nested shadow makes
 * Settings.Global.putString throw, so the last test can check the error toast and the logged
 * denial.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.settings.LnetOptimizerFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrario.lsandroid.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The network screen (Tweaks → Network): its switches, spinner, Wi-Fi value editors and help. */
@RunWith(RobolectricTestRunner.class)
public class NetTweaksTest {

    /**
     * Expected in the su log before settings writes, since the app grants itself
     * WRITE_SECURE_SETTINGS before writing.
     */
    private static final String GRANT = "pm grant com.ralrario.lsandroid android.permission.WRITE_SECURE_SETTINGS";

    private MainActivity main;
    /**
     * The activity's own resolver, so tests read the same settings store the screen writes.
     */
    private ContentResolver settings;
    /**
     * Same file the screen saves to; tests seed it before opening and poll it afterwards.
     */
    private SharedPreferences scripts;

    @Before
    public void setUp() {
        main = TestSupport.main();
        settings = main.getContentResolver();
        scripts = main.getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
    }

    private LnetOptimizerFragment open() {
        // Clearing after opening drops any commands run while the screen restored its values, such
        // as reading the scan interval property.
        LnetOptimizerFragment screen = TestSupport.open(main, new LnetOptimizerFragment());
        TestSupport.clearSuLog();
        return screen;
    }

    /**
     * Idling runs work the click posts, so the next assertion sees its effect or the dialog it
     * opened.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        TestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    // Taps the field, types into the dialog it opens and presses the given button.
    private void edit(int field, String typed, int button) {
        // Assumes the tap opened an AlertDialog; getLatestDialog then returns it, and editTextOf
        // finds its text field.
        click(field);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.editTextOf(dialog.getWindow().getDecorView()).setText(typed);
        // BUTTON_POSITIVE or BUTTON_NEGATIVE selects confirm or cancel; the idle that follows lets
        // the write and label update finish.
        dialog.getButton(button).performClick();
        TestSupport.idle();
    }

    @Test
    public void tweaksRowOpensTheScreenWithTheStoredValues() {
        // Seeds "Enabled" and "Big" and two Wi-Fi settings so each control's restore can be
        // checked after arriving through the hub.
        scripts.edit().putString("Net_Tweaks_RIL", "Enabled").putString("Net_Buffers", "Big").commit();
        Settings.Global.putInt(settings, "wifi_scan_always_enabled", 1);
        Settings.Global.putString(settings, "wifi_num_open_networks_kept", "4");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_tweaks);
        TestSupport.idle();
        TestSupport.clearSuLog();
        click(R.id.net_tweaks);

        // The activity title switching to the lnet string shows the hub row opened this screen.
        assertEquals(main.getString(R.string.lnet), main.getTitle().toString());
        assertTrue(((CompoundButton) main.findViewById(R.id.ril_tweaks)).isChecked());
        assertTrue(((CompoundButton) main.findViewById(R.id.wifi_scanning)).isChecked());
        // "Big" restores spinner position 2; position 1 is "Small".
        assertEquals(2, ((Spinner) main.findViewById(R.id.net_buffers)).getSelectedItemPosition());
        // wifi_idle_ms is never seeded in this test, so the field shows 180000 when the setting is
        // absent.
        assertEquals("180000", text(R.id.wifi_idle_ms));
        assertEquals("4", text(R.id.wifi_num_open_networks_kept));
        // On open the screen reads the supplicant scan interval through getprop over su.
        assertTrue(TestSupport.suLog().contains("getprop wifi.supplicant_scan_interval"));
    }

    @Test
    public void rilTweaksSwitchRunsItsScriptAndKeepsTheState() {
        open();
        click(R.id.ril_tweaks);

        // The first RIL property line is awaited; the saved "Enabled" follows asynchronously.
        TestSupport.waitForCommand("setprop ro.ril.hsxpa 2");
        TestSupport.waitFor(() -> "Enabled".equals(scripts.getString("Net_Tweaks_RIL", null)));
    }

    @Test
    public void netBuffersSpinnerRunsTheChosenScriptAndKeepsTheChoice() {
        open();
        ((Spinner) main.findViewById(R.id.net_buffers)).setSelection(1);
        TestSupport.idle();

        TestSupport.waitForCommand("echo '4096 16384 110208' > /proc/sys/net/ipv4/tcp_rmem");
        TestSupport.waitFor(() -> "Small".equals(scripts.getString("Net_Buffers", null)));
    }

    @Test
    public void wifiScanningSwitchTurnsAlwaysOnScanningOn() {
        open();
        click(R.id.wifi_scanning);

        // Asserted at once, without waiting: the switch writes the global setting during the
        // click.
        assertEquals(1, Settings.Global.getInt(settings, "wifi_scan_always_enabled", 0));
    }

    @Test
    public void wifiWatchdogSwitchWritesTheSettingAndLogsIt() {
        open();
        click(R.id.wifi_watchdog);

        assertEquals(1, Settings.Global.getInt(settings, "wifi_watchdog_on", 0));
        // The leading space in the expected log text matches how log lines appear after their
        // prefix.
        assertTrue(TestSupport.suLog().contains(" WiFi watchdog true"));
    }

    @Test
    public void scanIntervalFieldSetsThePropertyAndKeepsItForBoot() {
        open();
        // A scan interval of 120 goes three ways: the grant, a setprop with the value quoted, and
        // a log line; the shown text and the saved key must match too.
        edit(R.id.wifi_supplicant_scan_interval, "120", DialogInterface.BUTTON_POSITIVE);

        String log = TestSupport.suLog();
        assertTrue(log.contains(GRANT));
        assertTrue(log.contains("setprop wifi.supplicant_scan_interval '120'"));
        assertTrue(log.contains(" WiFi supplicant scan interval 120"));
        assertEquals("120", text(R.id.wifi_supplicant_scan_interval));
        TestSupport.waitFor(() -> "120".equals(scripts.getString("wifi_supplicant_scan_interval", null)));
    }

    @Test
    public void numberEditorsWriteTheirGlobalSettingsAndLogThem() {
        open();
        // Each row holds the field id, the Settings.Global name it writes, the typed value and the
        // expected log line; the wakelock field writes a name ending in _ms.
        Object[][] editors = {
                {R.id.wifi_idle_ms, "wifi_idle_ms", "30000", " WiFi idle 30000"},
                {R.id.wifi_max_dhcp_retry_count, "wifi_max_dhcp_retry_count", "5", " WiFi max dhcp retry count 5"},
                {R.id.wifi_mobile_data_transition_wakelock_timeout, "wifi_mobile_data_transition_wakelock_timeout_ms", "6000",
                        " WiFi mobile data transition wakelock timeout 6000"},
                {R.id.wifi_networks_available_repeat_delay, "wifi_networks_available_repeat_delay", "900",
                        " WiFi available networks repeat delay 900"},
                {R.id.wifi_num_open_networks_kept, "wifi_num_open_networks_kept", "10", " WiFi number of kept networks 10"},
        };
        for (Object[] editor : editors) {
            TestSupport.clearSuLog();
            // The log is cleared per row, so the grant and message checks cannot pass on an
            // earlier editor's output.
            edit((Integer) editor[0], editor[2].toString(), DialogInterface.BUTTON_POSITIVE);

            assertEquals(editor[2], Settings.Global.getString(settings, editor[1].toString()));
            assertEquals(editor[2], text((Integer) editor[0]));
            assertTrue(TestSupport.suLog().contains(GRANT));
            // The expected text is the failure message, naming which editor failed.
            assertTrue(editor[3].toString(), TestSupport.suLog().contains(editor[3].toString()));
        }
    }

    @Test
    public void helpButtonsExplainEachSetting() {
        open();
        // Pairs help buttons with their strings; a few ids and string names differ, such as dhcp
        // retry and open networks.
        int[][] buttons = {
                {R.id.net_buffers_explanation, R.string.net_buffers_explanation},
                {R.id.ril_tweaks_explanation, R.string.ril_tweaks_explanation},
                {R.id.wifi_scanning_explanation, R.string.wifi_scanning_explanation},
                {R.id.wifi_watchdog_explanation, R.string.wifi_watchdog_explanation},
                {R.id.wifi_supplicant_scan_interval_explanation, R.string.wifi_supplicant_scan_interval_explanation},
                {R.id.wifi_idle_ms_explanation, R.string.wifi_idle_ms_explanation},
                {R.id.wifi_max_dhcp_retry_count_explanation, R.string.wifi_max_dhcp_retry_explanation},
                {R.id.wifi_mobile_data_transition_wakelock_explanation, R.string.wifi_mobile_data_transition_wakelock_explanation},
                {R.id.wifi_networks_available_repeat_delay_explanation, R.string.wifi_networks_available_repeat_delay_explanation},
                {R.id.wifi_num_open_networks_kept_explanation, R.string.wifi_num_open_networks_explanation},
        };
        for (int[] button : buttons) {
            click(button[0]);
            // Reads the message view directly from the newest dialog rather than through a helper.
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(main.getString(button[1]), message.getText().toString());
        }
    }

    @Test
    public void networkStatisticsOpensTheStorePageWhenTheAppIsMissing() {
        open();
        click(R.id.network_statistics);

        // With the statistics app absent, the click is expected to start an ACTION_VIEW intent on
        // a store details URI instead.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.netspeedindicator", started.getDataString());
    }

    @Test
    public void applyNetTweakRunsTheScriptOfItsOwnKeysOnly() {
        TestSupport.clearSuLog();
        // A name from the screen's own keys, Net_Buffers_Big, returns true and writes the big 4096
        // 87380 1048576 triple; the RIL key returns false and runs nothing containing ro.ril.
        assertTrue(LnetOptimizerFragment.applyNetTweak("Net_Buffers_Big", main));
        assertFalse(LnetOptimizerFragment.applyNetTweak("Net_Tweaks_RIL_Enabled", main));

        String log = TestSupport.suLog();
        assertTrue(log.contains("echo '4096 87380 1048576' > /proc/sys/net/ipv4/tcp_rmem"));
        assertFalse(log.contains("ro.ril"));
    }

    @Test
    public void blankInputOrCancelChangesNothing() {
        open();
        // Every editable field gets whitespace-only input confirmed, then a real value cancelled;
        // neither may change the shown text.
        int[] fields = {R.id.wifi_supplicant_scan_interval, R.id.wifi_idle_ms, R.id.wifi_max_dhcp_retry_count,
                R.id.wifi_mobile_data_transition_wakelock_timeout, R.id.wifi_networks_available_repeat_delay,
                R.id.wifi_num_open_networks_kept};
        for (int field : fields) {
            String shown = text(field);
            edit(field, "  ", DialogInterface.BUTTON_POSITIVE);
            edit(field, "7", DialogInterface.BUTTON_NEGATIVE);
            assertEquals(shown, text(field));
            // Cancelling must dismiss the dialog rather than leave it open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(TestSupport.suLog().contains("setprop"));
        assertFalse(TestSupport.suLog().contains(GRANT));
        // Nothing was written, so wifi_idle_ms still falls back to its default and the dhcp retry
        // setting stays null.
        assertEquals(180000L, Settings.Global.getLong(settings, "wifi_idle_ms", 180000L));
        assertNull(Settings.Global.getString(settings, "wifi_max_dhcp_retry_count"));
        assertFalse(scripts.contains("wifi_supplicant_scan_interval"));
    }

    /** The system's settings store refusing an app that does not hold WRITE_SECURE_SETTINGS. */
    @Implements(Settings.Global.class)
    public static class RefusingGlobalSettings extends ShadowSettings.ShadowGlobal {
        /**
         * Overrides putString only; every other Settings.Global method keeps Robolectric's normal
         * behaviour.
         */
        @Implementation
        protected static boolean putString(ContentResolver resolver, String name, String value) {
            throw new SecurityException("Permission denial: writing to settings requires:android.permission.WRITE_SECURE_SETTINGS");
        }
    }

    @Test
    @Config(shadows = RefusingGlobalSettings.class)
    public void refusedWriteShowsTheErrorAndLogsTheDenial() {
        open();
        click(R.id.wifi_watchdog);
        // The refused watchdog write must surface the fatal_exception toast and leave the setting
        // at 0.
        assertEquals(main.getString(R.string.fatal_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Settings.Global.getInt(settings, "wifi_watchdog_on", 0));

        // Reset so the next toast check sees only the dhcp editor's failure.
        ShadowToast.reset();
        edit(R.id.wifi_max_dhcp_retry_count, "5", DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.fatal_exception), ShadowToast.getTextOfLatestToast());
        assertNull(Settings.Global.getString(settings, "wifi_max_dhcp_retry_count"));

        String log = TestSupport.suLog();
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences:
        // exactly two denials, one per refused write.
        assertEquals(2, log.split("Permission denial: writing to settings requires:android.permission.WRITE_SECURE_SETTINGS", -1).length - 1);
        // After a refusal, neither success log line may appear.
        assertFalse(log.contains(" WiFi watchdog"));
        assertFalse(log.contains(" WiFi max dhcp retry count"));
    }
}
