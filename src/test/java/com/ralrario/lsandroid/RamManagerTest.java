/*
 * Robolectric tests for the RAM manager screen (AppListFragment) as the Tweaks hub opens it, run
 * against a fake low-memory killer. setUp points Paths.minfreePath at a temporary file holding
 * MINFREE, and tearDown restores the path and deletes the file, so every test starts from the same
 * six levels. openFromHub builds MainActivity, switches to the Tweaks tab, opens the screen and
 * clears the su log, so each test sees only its own commands. Tests check the fields shown (MB),
 * the values written back (4 KB pages, in both act_scripts and the file), the shell commands and
 * the stored tweak states.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ads.Paths;
import app.ui.settings.AppListFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrario.lsandroid.activities.MainActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The RAM manager as the Tweaks hub opens it. The phone here has a low-memory killer: its minfree
 * file (4 KB pages) is a temporary file that Paths.minfreePath names.
 */
@RunWith(RobolectricTestRunner.class)
public class RamManagerTest {

    // 72, 90, 108, 126, 216 and 315 MB.
    static final String MINFREE = "18432,23040,27648,32256,55296,80640";
    /**
     * The editor fields in minfree order, foreground level first and empty apps last; index i
     * edits the i-th value.
     */
    static final int[] INPUTS = {R.id.foreground_app_input, R.id.visible_app_input, R.id.secondary_server_input,
            R.id.hidden_app_input, R.id.content_provider_input, R.id.empty_app_input};

    MainActivity main;
    SharedPreferences actScripts;
    Path minfree;
    /**
     * The original path, kept so tearDown can put it back for later tests.
     */
    String kernelMinfreePath;

    @Before
    public void setUp() throws IOException {
        // Spinners report a selection with their shown item view, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Taken from the context before any activity exists, so a test can seed preferences before
        // the screen opens.
        actScripts = TestSupport.context().getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
        minfree = Files.createTempFile("minfree", "");
        kernelMinfreePath = Paths.minfreePath;
        // Every read and write of minfree on the screen now goes to the temporary file.
        Paths.minfreePath = minfree.toString();
        write(MINFREE);
    }

    @After
    public void tearDown() throws IOException {
        // Cleared so other test classes get Robolectric's default spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        Paths.minfreePath = kernelMinfreePath;
        Files.deleteIfExists(minfree);
    }

    /**
     * Writes the levels followed by a newline, as a kernel file reads.
     */
    void write(String pages) throws IOException {
        Files.write(minfree, (pages + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Main screen → Tweaks tab → "RAM manager" row. */
    void openFromHub() {
        main = TestSupport.main();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_tweaks);
        TestSupport.idle();
        main.findViewById(R.id.ram_manager).performClick();
        TestSupport.idle();
        // Cleared after opening, so commands run while the screen loads are not counted.
        TestSupport.clearSuLog();
        // The screen must be the fragment in the container, or every later lookup would miss.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AppListFragment);
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static String firstLine(String path) throws IOException {
        // Only the first line is used, trimmed of its newline and any padding.
        return Files.readAllLines(java.nio.file.Paths.get(path)).get(0).trim();
    }

    /** Taps a minfree field, types value into the dialog it opens and presses OK (or Cancel). */
    void edit(int input, String value, int button) {
        main.findViewById(input).performClick();
        // Cast to the androidx dialog to reach its buttons; the input is found inside its decor
        // view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.editTextOf(dialog.getWindow().getDecorView()).setText(value);
        dialog.getButton(button).performClick();
        TestSupport.idle();
    }

    @Test
    public void showsLiveMemoryMinfreeAndMinFreeKbytes() throws IOException {
        openFromHub();
        TestSupport.idle();

        // Keeps only the digits of the MemTotal line, which is a kB figure.
        String memTotal = firstLine(Paths.meminfoPath).replaceAll("[^0-9]", "");
        // kB divided by 1024 gives whole MB, e.g. 8388608 kB shows as 8192 MB.
        assertTrue(text(R.id.current_ram_stats).startsWith("Total RAM: " + Long.parseLong(memTotal) / 1024 + " MB\n"));
        assertTrue(text(R.id.memory_information).startsWith("MemTotal:"));
        assertEquals("min_free_kbytes: " + firstLine(Paths.minFreeKbytesPath), text(R.id.current_min_free_kbytes));
        // 18432 pages × 4 KB = 73728 KB, that is 72 MB; each level is pages / 256 MB.
        assertTrue(text(R.id.current_minfree).startsWith("Foreground apps: 72 MB\n"));
        assertEquals("72", text(R.id.foreground_app_input));
        assertEquals("315", text(R.id.empty_app_input));
    }

    @Test
    public void cardsExpandAndCollapse() {
        openFromHub();
        View advanced = main.findViewById(R.id.advanced_options_layout);
        View memory = main.findViewById(R.id.memory_information_layout);

        // Each click on a header toggles its card between VISIBLE and GONE.
        main.findViewById(R.id.collapsing_layout).performClick();
        assertEquals(View.VISIBLE, advanced.getVisibility());
        main.findViewById(R.id.collapsing_layout).performClick();
        assertEquals(View.GONE, advanced.getVisibility());
        main.findViewById(R.id.collapsing_layout1).performClick();
        assertEquals(View.VISIBLE, memory.getVisibility());
        main.findViewById(R.id.collapsing_layout1).performClick();
        assertEquals(View.GONE, memory.getVisibility());
    }

    @Test
    public void profileSpinnerRunsThePresetAndRefreshesTheScreen() throws IOException {
        // A custom minfree is stored so the test can show that picking a preset clears it.
        actScripts.edit().putString("minfree", MINFREE).commit();
        openFromHub();
        ((AdapterView<?>) main.findViewById(R.id.ram_manager)).setSelection(3);
        TestSupport.idle();
        assertFalse(actScripts.contains("minfree"));
        // The kernel takes the new levels while the preset runs.
        write("24576,32768,40960,49152,57344,65536");

        TestSupport.waitForCommand("echo \"24576,32768,40960,49152,57344,65536\" > /sys/module/lowmemorykiller/parameters/minfree");
        // The field refreshes from the file: 24576 / 256 = 96 MB.
        TestSupport.waitFor(() -> "96".equals(text(R.id.foreground_app_input)));
        assertEquals("Gaming", actScripts.getString("RAM_Manager", null));
        assertTrue(text(R.id.current_minfree).startsWith("Foreground apps: 96 MB\n"));

        // Default runs nothing and only records the choice.
        TestSupport.clearSuLog();
        ((AdapterView<?>) main.findViewById(R.id.ram_manager)).setSelection(0);
        TestSupport.idle();
        assertEquals("Default", actScripts.getString("RAM_Manager", null));
        // Default records its name and writes no minfree command.
        assertFalse(TestSupport.suLog().contains("minfree"));
    }

    @Test
    public void minfreeEditorsSaveEachValueAndCancelKeepsIt() throws IOException {
        openFromHub();
        for (int i = 0; i < INPUTS.length; i++) {
            edit(INPUTS[i], "9" + i, DialogInterface.BUTTON_NEGATIVE);
            // Cancel leaves the field without the typed value.
            assertFalse(("9" + i).equals(text(INPUTS[i])));
            edit(INPUTS[i], "10" + i, DialogInterface.BUTTON_POSITIVE);
            assertEquals("10" + i, text(INPUTS[i]));
        }

        // 100..105 MB as 4 KB pages.
        String pages = "25600,25856,26112,26368,26624,26880";
        // Stored in pages and in field order: 100 MB × 256 = 25600, up to 105 MB = 26880.
        assertEquals(pages, actScripts.getString("minfree", null));
        assertEquals(pages, firstLine(minfree.toString()));
        String log = TestSupport.suLog();
        // The file's mode is set with chmod before it is written.
        assertTrue(log.contains("chmod 0644 '" + minfree + "'"));
        // The change is also appended to the main log as a minfree= line.
        assertTrue(log.contains(" minfree=" + pages + "' >> '" + Paths.mainLogFile + "'"));
    }

    @Test
    public void switchesRunTheirTweaks() throws IOException {
        openFromHub();
        // The click flips the current state: a file without a 1 means the killer gets turned on.
        boolean oomOn = !firstLine(Paths.oomKillTaskPath).contains("1");
        main.findViewById(R.id.low_RAM_Flag).performClick();
        main.findViewById(R.id.disable_multitasking_limitations).performClick();
        main.findViewById(R.id.heap_optimization).performClick();
        main.findViewById(R.id.oom_killer).performClick();

        // A quarter of the RAM in MB, at most 512.
        long heap = Math.min(Long.parseLong(firstLine(Paths.meminfoPath).replaceAll("[^0-9]", "")) / 1024 / 4, 512);
        TestSupport.waitForCommand("setprop ro.config.low_ram true");
        TestSupport.waitForCommand("setprop ro.sys.fw.bg_apps_limit 60");
        TestSupport.waitForCommand("setprop dalvik.vm.heapsize '" + heap + "m'");
        TestSupport.waitForCommand("echo " + (oomOn ? 1 : 0) + " > /proc/sys/vm/oom_kill_allocating_task");
        // oom_killer is the last switch clicked, so the test waits for it before checking the
        // other stored states.
        TestSupport.waitFor(() -> actScripts.contains("oom_killer"));
        assertEquals("Enabled", actScripts.getString("Low_RAM_Flag", null));
        assertEquals("enabled", actScripts.getString("disable_multitasking_limitations", null));
        assertEquals("Enabled", actScripts.getString("Heap_Optimization", null));
        assertEquals(oomOn ? "enabled" : "disabled", actScripts.getString("oom_killer", null));
    }

    @Test
    public void helpButtonsShowTheirExplanations() {
        openFromHub();
        // Pairs of help button id and the string its dialog must show.
        int[][] helps = {
                {R.id.ram_manager_explanation, R.string.ram_manager_explanation},
                {R.id.foreground_app_explanation, R.string.foreground_app_explanation},
                {R.id.visible_apps_explanation, R.string.visible_app_explanation},
                {R.id.secondary_servers_explanation, R.string.secondary_server_explanation},
                {R.id.hidden_apps_explanation, R.string.hidden_app_explanation},
                {R.id.content_providers_explanation, R.string.content_provider_explanation},
                {R.id.empty_apps_explanation, R.string.empty_app_explanation},
                {R.id.low_RAM_Flag_explanation, R.string.low_ram_flag_explanation},
                {R.id.disable_multitasking_limitations_explanation, R.string.disable_multitasking_limitations_explanation},
                {R.id.heap_optimization_explanation, R.string.heap_optimization_explanation},
                {R.id.oom_killer_explanation, R.string.oom_killer_explanation}};
        for (int[] help : helps) {
            main.findViewById(help[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(main.getString(help[1]), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void applyTweakRunsNamedTweaksForOtherCallers() {
        TestSupport.clearSuLog();
        Context context = TestSupport.context();
        // A full preset name applies the Balanced levels, which are the same as MINFREE, and
        // returns true.
        assertTrue(AppListFragment.applyTweak("RAM_Manager_Balanced", context));
        assertTrue(TestSupport.suLog().contains("echo \"18432,23040,27648,32256,55296,80640\" > /sys/module/lowmemorykiller/parameters/minfree\n"));
        // The bare store key is not a tweak name, so it returns false.
        assertFalse(AppListFragment.applyTweak("RAM_Manager", context));
    }

    // Rules

    @Test
    public void minfreeIsShownInMbAndWrittenInPagesWithTheFileLength() throws IOException {
        // A kernel with four levels: 10, 20, 30 and 40 MB.
        write("2560,5120,7680,10240");
        openFromHub();
        // The fourth level, 10240 pages / 256, is 40 MB.
        assertEquals("40", text(R.id.hidden_app_input));
        // With only four levels in the file, the field for a missing level is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.empty_app_layout).getVisibility());

        edit(R.id.hidden_app_input, "50", DialogInterface.BUTTON_POSITIVE);
        // 50 MB × 256 = 12800 replaces the fourth value, and the line keeps the file's four
        // entries.
        assertEquals("2560,5120,7680,12800", actScripts.getString("minfree", null));
        assertEquals("2560,5120,7680,12800", firstLine(minfree.toString()));
        assertTrue(text(R.id.current_minfree).endsWith("Hidden apps: 50 MB"));
    }

    @Test
    public void blankInputChangesNothing() throws IOException {
        openFromHub();
        // Whitespace alone counts as blank.
        edit(R.id.visible_app_input, "   ", DialogInterface.BUTTON_POSITIVE);

        assertEquals("90", text(R.id.visible_app_input));
        assertFalse(actScripts.contains("minfree"));
        assertEquals(MINFREE, firstLine(minfree.toString()));
        // No chmod shows that the file was never touched.
        assertFalse(TestSupport.suLog().contains("chmod"));
    }
}
