/*
 * Exercises the CPU tuner, GPU tuner, I/O and fstrim screens through the Tweaks tab. The tests
 * check what each pick stores in act_scripts, which alarms are set and at what interval, what
 * reaches the su log and the main log, and what the alarm receivers write. CPU tests build a
 * sysfs-like tree in a temporary folder with fakeCpus and point Paths at it; setUp saves the six
 * Paths fields it replaces and tearDown restores them so later tests see the usual paths. Fstrim
 * tests put a shell script at busyboxPath that prints one trimmed line per mount.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.Paths;
import app.ui.settings.GpuTunerFragment;
import app.ui.settings.IoTweaksFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrario.lsandroid.activities.MainActivity;
import com.ralrario.lsandroid.receivers.FstrimReceiver;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/**
 * The CPU tuner, GPU tuner, I/O and fstrim screens, opened from their Tweaks rows, and the two alarm
 * receivers they schedule; then the rules they rest on: how an interval label becomes minutes, how the
 * cores are grouped into clusters, and which partitions are trimmed.
 */
@RunWith(RobolectricTestRunner.class)
public class TunersTest {

    /**
     * Each test gets a new folder for its CPU trees, and the folder is removed afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The Paths CPU fields as they were before the test; fakeCpus overwrites them.
     */
    private String[] cpuPaths;

    @Before
    public void setUp() {
        // Clearing first means each test sees only its own commands in the su log.
        TestSupport.clearSuLog();
        cpuPaths = cpuPaths();
    }

    @After
    public void tearDown() {
        restoreCpuPaths(cpuPaths);
    }

    // ---- steps ----

    /** The main screen with the folders the splash makes (log, binary). */
    static MainActivity main() {
        MainActivity main = TestSupport.main();
        // The tests read the main log and write a busybox into these folders, so both must exist.
        new File(Paths.logDir).mkdirs();
        new File(Paths.binaryDir).mkdirs();
        return main;
    }

    /** Opens the Tweaks tab and taps the row, as the user does; returns the screen it opened. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T row(MainActivity main, int rowId) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_tweaks);
        // The tab switch is idled before the tap, so the row is in the hierarchy when it is
        // clicked.
        TestSupport.idle();
        main.findViewById(rowId).performClick();
        // Long enough for a frame: the screen is laid out, as it is before the user taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Returns whatever fragment sits in fragment_container, cast without a check to the
        // caller's type.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Picks a spinner entry. The two-argument form runs the platform's own code (Robolectric's
     * setSelection(int) calls the listener at once, with no item view).
     */
    static void select(MainActivity main, int spinnerId, int position) {
        ((Spinner) main.findViewById(spinnerId)).setSelection(position, false);
        TestSupport.idle();
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // The idle delivers the click's posted work before the caller asserts.
        TestSupport.idle();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static SharedPreferences scripts() {
        // Every tuner screen stores its choices in act_scripts, so most assertions read this file.
        return TestSupport.context().getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) TestSupport.context().getSystemService(Context.ALARM_SERVICE));
    }

    /** The repeating alarm that broadcasts to receiver, or null. */
    static ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        // Matches by the component class of the intent saved in each alarm's PendingIntent; the
        // first match wins, and null means that receiver has no alarm.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    static String snackbar(MainActivity main) {
        // Reads the snackbar's text view from the activity, so a snackbar must be showing or the
        // lookup fails.
        return text(main, com.google.android.material.R.id.snackbar_text);
    }

    static String mainLog() {
        return read(new File(Paths.mainLogFile));
    }

    static String read(File file) {
        try {
            // A missing or unreadable file reads as empty, so a log that was never written
            // compares as "".
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    static void write(File file, String text) {
        try {
            // Parent folders are made first so that a nested sysfs file can be written in one
            // call.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Paths' CPU folders as they are; fakeCpus changes them. */
    static String[] cpuPaths() {
        // restoreCpuPaths assigns by index, so the order here must match it.
        return new String[]{Paths.cpuSysDir, Paths.cpufreqDir, Paths.policyDirFormat, Paths.cpuFreqDirFormat,
                Paths.availFreqFormat, Paths.governorFormat};
    }

    static void restoreCpuPaths(String[] saved) {
        Paths.cpuSysDir = saved[0];
        Paths.cpufreqDir = saved[1];
        Paths.policyDirFormat = saved[2];
        Paths.cpuFreqDirFormat = saved[3];
        Paths.availFreqFormat = saved[4];
        Paths.governorFormat = saved[5];
    }

    /**
     * A stand-in for the phone's /sys/devices/system/cpu under root, one cpuN per given maximum
     * frequency (each from 300000), all running schedutil with its two tunables at 0, also in the
     * shared cpufreq folder. Paths is pointed at it (restored after each test).
     */
    static void fakeCpus(File root, int... maxFreqs) {
        // Each core's list ends at its maximum, so 1800000 gives "300000 1800000"; the tuner
        // groups cores by that last value.
        for (int i = 0; i < maxFreqs.length; i++) {
            File cpufreq = new File(root, "cpu" + i + "/cpufreq");
            write(new File(cpufreq, "scaling_available_frequencies"), "300000 " + maxFreqs[i] + "\n");
            write(new File(cpufreq, "scaling_governor"), "schedutil\n");
            write(new File(cpufreq, "schedutil/up_rate_limit_us"), "0\n");
            write(new File(cpufreq, "schedutil/down_rate_limit_us"), "0\n");
            // Every core starts online; a test can rewrite one as 0 to show it offline.
            write(new File(root, "cpu" + i + "/online"), "1\n");
        }
        // The shared cpufreq tunables are where the values go when all cores form one cluster.
        write(new File(root, "cpufreq/schedutil/up_rate_limit_us"), "0\n");
        write(new File(root, "cpufreq/schedutil/down_rate_limit_us"), "0\n");
        // From here on, Paths points into the temporary tree; the formats take the core number for
        // %d.
        Paths.cpuSysDir = root.getPath();
        Paths.cpufreqDir = root + "/cpufreq";
        Paths.policyDirFormat = root + "/cpufreq/policy%d";
        Paths.cpuFreqDirFormat = root + "/cpu%d/cpufreq";
        Paths.availFreqFormat = root + "/cpu%d/cpufreq/scaling_available_frequencies";
        Paths.governorFormat = root + "/cpu%d/cpufreq/scaling_governor";
    }

    /** What the tuner wrote into a schedutil tunable of the fake tree: "up,down". */
    static String tunables(File root, String dir) {
        // Tunables the tuner left alone still read "0,0", the values fakeCpus wrote.
        return read(new File(root, dir + "/schedutil/up_rate_limit_us")).trim() + ","
                + read(new File(root, dir + "/schedutil/down_rate_limit_us")).trim();
    }

    /** The phone's busybox for fstrim: reports one trimmed size per mount. */
    static void fakeBusybox() {
        File busybox = new File(Paths.busyboxPath);
        // The script echoes its third argument, so "busybox fstrim -v /data" prints "/data: 1 GiB
        // (1073741824 bytes) trimmed".
        write(busybox, "#!/bin/sh\necho \"$3: 1 GiB (1073741824 bytes) trimmed\"\n");
        // The script is made executable by every user so that the su process can run it.
        busybox.setExecutable(true, false);
    }

    // ---- CPU tuner ----

    @Test
    public void cpuTunerShowsGovernorAndEachCoresState() throws IOException {
        File cpus = tmp.newFolder("cpu");
        fakeCpus(cpus, 1800000, 1800000, 2400000);
        // cpu1 is written offline after the tree is built; the other cores stay online.
        write(new File(cpus, "cpu1/online"), "0\n");
        MainActivity main = main();
        row(main, R.id.cpu_tuner);

        assertEquals("Current governor: schedutil", text(main, R.id.current_governor));
        LinearLayout cores = main.findViewById(R.id.cpu_cores);
        // There is one status row per cpuN folder, in core order.
        assertEquals(3, cores.getChildCount());
        assertEquals("CPU 0: online", ((TextView) cores.getChildAt(0)).getText().toString());
        assertEquals("CPU 1: offline", ((TextView) cores.getChildAt(1)).getText().toString());

        // The status follows the cores every second.
        write(new File(cpus, "cpu1/online"), "1\n");
        // The one-second refresh is reached through waitFor's looper steps, not through a fixed
        // sleep.
        TestSupport.waitFor(() -> ((TextView) cores.getChildAt(1)).getText().toString().equals("CPU 1: online"));
    }

    @Test
    public void governorTunerSpinnerStoresProfileAndSchedulesTheTuner() {
        MainActivity main = main();
        row(main, R.id.cpu_tuner);
        // Position 2 is the balanced profile; it is stored off the main thread, hence the wait.
        select(main, R.id.governor_tuner, 2);
        TestSupport.waitFor(() -> "balanced".equals(scripts().getString("governor_tuner", null)));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(GovernorTunerReceiver.class);
        assertNotNull(alarm);
        // When a profile is first picked, the tuner repeats every 3 minutes, which is 180000 ms.
        assertEquals(3 * 60000L, alarm.interval);
        assertEquals(View.VISIBLE, main.findViewById(R.id.gov_tuner_time).getVisibility());

        // A stored current_governor entry is seeded so the test can show that disabling wipes it.
        TestSupport.context().getSharedPreferences("current_governor", 0).edit().putString("current_governor", "balanced:schedutil").commit();
        // Position 0 disables the tuner: the key is removed, the stored state cleared, the alarm
        // cancelled and the time row hidden.
        select(main, R.id.governor_tuner, 0);
        assertFalse(scripts().contains("governor_tuner"));
        assertTrue(TestSupport.context().getSharedPreferences("current_governor", 0).getAll().isEmpty());
        assertNull(alarmFor(GovernorTunerReceiver.class));
        assertEquals(View.GONE, main.findViewById(R.id.gov_tuner_time).getVisibility());
        assertEquals("Governor tuner disabled", snackbar(main));
    }

    @Test
    public void governorIntervalSpinnerReschedulesTheTuner() {
        // A profile is seeded so the screen opens with a tuner that the interval change can
        // reschedule.
        scripts().edit().putString("governor_tuner", "battery").commit();
        MainActivity main = main();
        row(main, R.id.cpu_tuner);
        // Position 5 is 120 minutes, so the alarm repeats every 120 × 60000 = 7200000 ms.
        select(main, R.id.governor_tuner_time, 5);

        assertEquals(120, scripts().getInt("governor_tuner_time", 0));
        assertEquals(120 * 60000L, alarmFor(GovernorTunerReceiver.class).interval);
        assertEquals("Governor tuner runs every 2 hours", snackbar(main));
        // The log line is written later, so the test waits for it rather than reading it at once.
        TestSupport.waitFor(() -> mainLog().contains("Governor Tuner schedule time changed"));
    }

    @Test
    public void governorTunerAlarmWritesTheProfileTunablesAndLogsThem() throws IOException {
        File cpus = tmp.newFolder("cpu");
        // Four cores with two maximums make two clusters: cpu0-1 at 1800000 and cpu2-3 at 2400000.
        fakeCpus(cpus, 1800000, 1800000, 2400000, 2400000);
        MainActivity main = main();
        row(main, R.id.cpu_tuner);
        select(main, R.id.governor_tuner, 3);
        TestSupport.waitFor(() -> "performance".equals(scripts().getString("governor_tuner", null)));

        // Firing the alarm runs GovernorTunerReceiver with the stored performance profile.
        alarms().fireAlarm(alarmFor(GovernorTunerReceiver.class));
        TestSupport.idle();

        // Two clusters: BIG (cpu2-3) and LITTLE (cpu0-1) get their performance values.
        assertEquals("1000,10000", tunables(cpus, "cpu2/cpufreq"));
        assertEquals("500,20000", tunables(cpus, "cpu0/cpufreq"));
        // The chmod in the su log shows the tunable being made writable through su before the
        // value goes in.
        assertTrue(TestSupport.suLog().contains("chmod 0666 '" + cpus + "/cpu2/cpufreq/schedutil/up_rate_limit_us'"));
        // Every value written is logged in the main log as name=value on a line of its own.
        assertTrue(mainLog().contains(" up_rate_limit_us=1000\n"));
        assertTrue(mainLog().contains(" down_rate_limit_us=20000\n"));
    }

    // ---- GPU tuner ----

    @Test
    public void gpuTunerShowsTheGpuInfo() {
        // No gpu_version is stored, so the version is shown as Unknown.
        TestSupport.context().getSharedPreferences("device_info", 0).edit()
                .putString("gpu_vendor", "Qualcomm").putString("gpu_renderer", "Adreno 640").commit();
        MainActivity main = main();
        row(main, R.id.gpu_tuner);
        assertEquals("Vendor: Qualcomm\nRenderer: Adreno 640\nVersion: Unknown", text(main, R.id.gpu_info));
    }

    @Test
    public void gpuOptimizerRunsItsProfileScript() {
        MainActivity main = main();
        row(main, R.id.gpu_tuner);
        // Position 3 is the performance profile, whose script sets the kgsl devfreq governor.
        select(main, R.id.gpu_optimizer, 3);
        TestSupport.waitForCommand("echo performance > /sys/class/kgsl/kgsl-3d0/devfreq/governor");
        TestSupport.waitFor(() -> "performance".equals(scripts().getString("gpu_optimizer", null)));

        TestSupport.clearSuLog();
        // Position 0 stores default and runs nothing, so the su log stays empty after the clear.
        select(main, R.id.gpu_optimizer, 0);
        assertEquals("default", scripts().getString("gpu_optimizer", null));
        assertEquals("GPU optimizer set to default", snackbar(main));
        assertEquals("", TestSupport.suLog());
    }

    @Test
    public void gpuSwitchesRunTheirScripts() {
        MainActivity main = main();
        row(main, R.id.gpu_tuner);
        // The first tap runs the enable script and stores enabled; the second tap removes the key
        // rather than storing disabled.
        click(main, R.id.render_opengles_using_the_gpu);
        TestSupport.waitForCommand("setprop debug.egl.hw 1");
        TestSupport.waitFor(() -> "enabled".equals(scripts().getString("render_opengles_using_the_gpu", null)));
        click(main, R.id.render_opengles_using_the_gpu);
        assertFalse(scripts().contains("render_opengles_using_the_gpu"));

        // force_gpu_rendering runs a script for both states and keeps disabled after the second
        // tap.
        click(main, R.id.force_gpu_rendering);
        TestSupport.waitForCommand("setprop persist.sys.ui.hw true");
        click(main, R.id.force_gpu_rendering);
        TestSupport.waitForCommand("setprop persist.sys.ui.hw false");
        TestSupport.waitFor(() -> "disabled".equals(scripts().getString("force_gpu_rendering", null)));
    }

    @Test
    public void bootStaticsRunTheScriptsOfTheStoredSwitches() {
        // BootService and backups hand each stored key over as key_value first, then as key.
        Context context = TestSupport.context();
        // A key naming a state that has a script runs that script and returns true.
        assertTrue(GpuTunerFragment.applyGpuOptimization("force_gpu_rendering_enabled", context));
        assertTrue(IoTweaksFragment.applyIoTweak("disable_io_stats_enabled", context));
        assertTrue(TestSupport.suLog().contains("setprop persist.sys.ui.hw true"));
        assertTrue(TestSupport.suLog().contains("echo 1 > \"$queue/iostats\""));

        TestSupport.clearSuLog();
        // These keys run nothing: the calls return false and no command reaches su.
        assertFalse(GpuTunerFragment.applyGpuOptimization("render_opengles_using_the_gpu_enabled", context));
        assertFalse(IoTweaksFragment.applyIoTweak("disable_io_stats_disabled", context));
        assertEquals("", TestSupport.suLog());
    }

    // ---- I/O ----

    @Test
    public void ioStatsSwitchRunsItsScriptsAndStaysAsSet() {
        MainActivity main = main();
        row(main, R.id.io_tweaks);
        // Switching it on disables the stats, which writes 0 to each queue's iostats and stores
        // disabled.
        click(main, R.id.io_stats);
        TestSupport.waitForCommand("echo 0 > \"$queue/iostats\"");
        TestSupport.waitFor(() -> "disabled".equals(scripts().getString("disable_io_stats", null)));
        // Reopening the screen shows that the switch is restored from disable_io_stats rather than
        // kept from the tap.
        row(main, R.id.io_tweaks);
        assertTrue(((CompoundButton) main.findViewById(R.id.io_stats)).isChecked());

        click(main, R.id.io_stats);
        TestSupport.waitForCommand("echo 1 > \"$queue/iostats\"");
        TestSupport.waitFor(() -> "enabled".equals(scripts().getString("disable_io_stats", null)));
        row(main, R.id.io_tweaks);
        assertFalse(((CompoundButton) main.findViewById(R.id.io_stats)).isChecked());
    }

    // ---- help ----

    @Test
    public void helpButtonsExplainTheirSetting() {
        MainActivity main = main();
        // Each explanation button opens a dialog; the first two messages are checked as literal
        // text, the last two against their string resources.
        row(main, R.id.cpu_tuner);
        click(main, R.id.governor_tuner_time_explanation);
        assertEquals("How often the governor tuning is applied again.", TestSupport.dialogMessage());
        row(main, R.id.gpu_tuner);
        click(main, R.id.force_gpu_rendering_explanation);
        assertEquals("Draws every app with the GPU.", TestSupport.dialogMessage());
        row(main, R.id.io_tweaks);
        click(main, R.id.io_stats_explanation);
        assertEquals(main.getString(R.string.io_stats_explanation), TestSupport.dialogMessage());
        row(main, R.id.fstrim);
        click(main, R.id.fstrim_scheduler_explanation);
        assertEquals(main.getString(R.string.fstrim_scheduler_explanation), TestSupport.dialogMessage());
    }

    // ---- fstrim ----

    @Test
    public void trimScreenRestoresTheOptionsAndShowsTheLog() {
        // trim_cache has no key, yet it shows checked; trim_data false and trim_persist true are
        // shown as stored.
        scripts().edit().putBoolean("trim_data", false).putBoolean("trim_persist", true).commit();
        MainActivity main = main();
        row(main, R.id.fstrim);
        assertTrue(((CompoundButton) main.findViewById(R.id.trim_cache)).isChecked());
        assertFalse(((CompoundButton) main.findViewById(R.id.trim_data)).isChecked());
        assertTrue(((CompoundButton) main.findViewById(R.id.trim_persist)).isChecked());
        // Before any trim the log file is absent and the view shows its empty text.
        assertEquals("Not trimmed yet", text(main, R.id.trim_log));

        write(new File(Paths.trimLogFile), "/data: 2 GiB (2147483648 bytes) trimmed\n");
        // Reopening the screen reloads trimLogFile into the log view.
        row(main, R.id.fstrim);
        assertEquals("/data: 2 GiB (2147483648 bytes) trimmed", text(main, R.id.trim_log));
    }

    @Test
    public void trimOptionsExpandCollapseAndStoreTheirChoice() {
        MainActivity main = main();
        row(main, R.id.fstrim);
        // The options start collapsed, and collapsing_layout toggles them.
        assertEquals(View.GONE, main.findViewById(R.id.fstrim_options_layout).getVisibility());
        click(main, R.id.collapsing_layout);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fstrim_options_layout).getVisibility());

        // trim_system starts on, so one tap stores false; trim_persist starts off, so one tap
        // stores true.
        click(main, R.id.trim_system);
        click(main, R.id.trim_persist);
        assertFalse(scripts().getBoolean("trim_system", true));
        assertTrue(scripts().getBoolean("trim_persist", false));

        click(main, R.id.collapsing_layout);
        assertEquals(View.GONE, main.findViewById(R.id.fstrim_options_layout).getVisibility());
    }

    @Test
    public void trimNowTrimsShowsProgressAndReloadsTheLog() {
        MainActivity main = main();
        // The script must be in place before the trim runs.
        fakeBusybox();
        row(main, R.id.fstrim);
        click(main, R.id.fstrim_now);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The log view reloads once the trim ends; the /system line shows that all the default
        // mounts were done.
        TestSupport.waitFor(() -> text(main, R.id.trim_log).contains("/system: 1 GiB"));
        assertTrue(text(main, R.id.trim_log).startsWith("/cache: 1 GiB (1073741824 bytes) trimmed\n/data: 1 GiB"));
        assertTrue(TestSupport.suLog().contains(Paths.busyboxPath + " fstrim -v /data"));
        assertTrue(mainLog().contains(" FStrim is running..\n/cache: 1 GiB (1073741824 bytes) trimmed\n"));
        assertTrue(mainLog().contains(" FStrim finished"));
        TestSupport.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void trimSchedulerSchedulesAndCancelsTheTrimAlarm() {
        MainActivity main = main();
        row(main, R.id.fstrim);
        // Position 4 is 240 minutes, so the alarm repeats every 240 × 60000 = 14400000 ms, shown
        // as 4 hours.
        select(main, R.id.fstrim_scheduler, 4);
        assertEquals(240, scripts().getInt("fstrim_scheduler", 0));
        assertEquals(240 * 60000L, alarmFor(FstrimReceiver.class).interval);
        assertEquals("Fstrim runs every 4 hours", snackbar(main));
        TestSupport.waitFor(() -> mainLog().contains("FStrim schedule every 4 hours"));

        select(main, R.id.fstrim_scheduler, 0);
        assertFalse(scripts().contains("fstrim_scheduler"));
        assertNull(alarmFor(FstrimReceiver.class));
        assertEquals("Fstrim scheduler disabled", snackbar(main));
    }

    @Test
    public void trimAlarmTrimsAndPostsItsNotification() {
        MainActivity main = main();
        fakeBusybox();
        row(main, R.id.fstrim);
        // Position 1 schedules the trim every 30 minutes; the alarm is then fired by hand instead
        // of waiting for it.
        select(main, R.id.fstrim_scheduler, 1);

        alarms().fireAlarm(alarmFor(FstrimReceiver.class));
        TestSupport.idle();

        assertTrue(TestSupport.suLog().contains(Paths.busyboxPath + " fstrim -v /system"));
        assertTrue(read(new File(Paths.trimLogFile)).contains("/data: 1 GiB (1073741824 bytes) trimmed\n"));
        // The trim notification, under id 6, carries the trimmed lines as its big text.
        Notification notification = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(6);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains("/cache: 1 GiB"));
    }

    // ---- rules ----

    private static int selected(MainActivity main, int spinnerId) {
        return ((Spinner) main.findViewById(spinnerId)).getSelectedItemPosition();
    }

    @Test
    public void governorIntervalLabelsGiveMinutesAndReopenAtTheirEntry() {
        scripts().edit().putString("governor_tuner", "balanced").commit();
        MainActivity main = main();
        row(main, R.id.cpu_tuner);
        // The index is the spinner position: positions 0 to 5 store 0, 3, 10, 30, 60 and 120
        // minutes.
        int[] governorMinutes = {0, 3, 10, 30, 60, 120};
        // The order is mixed so each store differs from the previous one; ending at 5 leaves 120
        // minutes.
        for (int position : new int[]{2, 3, 4, 0, 1, 5}) {
            select(main, R.id.governor_tuner_time, position);
            assertEquals("governor entry " + position, governorMinutes[position], scripts().getInt("governor_tuner_time", -1));
        }
        assertEquals(120 * 60000L, alarmFor(GovernorTunerReceiver.class).interval);
        row(main, R.id.cpu_tuner);
        // Reopening selects the entry whose minutes are stored, so 120 maps back to position 5.
        assertEquals(5, selected(main, R.id.governor_tuner_time));
    }

    @Test
    public void fstrimIntervalLabelsGiveMinutesAndReopenAtTheirEntry() {
        MainActivity main = main();
        row(main, R.id.fstrim);
        // Eight entries run from 0 up to 1440 minutes, with position 2 at 60.
        int[] fstrimMinutes = {0, 30, 60, 120, 240, 480, 720, 1440};
        // Position 0 is left out; ending at 2 leaves 60 minutes, an alarm every 3600000 ms.
        for (int position : new int[]{1, 3, 4, 5, 6, 7, 2}) {
            select(main, R.id.fstrim_scheduler, position);
            assertEquals("fstrim entry " + position, fstrimMinutes[position], scripts().getInt("fstrim_scheduler", -1));
        }
        assertEquals(60 * 60000L, alarmFor(FstrimReceiver.class).interval);
        row(main, R.id.fstrim);
        assertEquals(2, selected(main, R.id.fstrim_scheduler));
    }

    /** The tuner's alarm on a CPU tree it has not seen, as after a boot: no state is stored yet. */
    private static void tuneNewTree(Context context) {
        // Clearing current_governor makes the receiver treat the tree as new, and onReceive runs
        // it on the test thread.
        context.getSharedPreferences("current_governor", Context.MODE_PRIVATE).edit().clear().commit();
        new GovernorTunerReceiver().onReceive(context, new Intent(context, GovernorTunerReceiver.class));
    }

    @Test
    public void coresAreGroupedIntoClustersByTheirMaximumFrequency() throws IOException {
        Context context = TestSupport.context();
        scripts().edit().putString("governor_tuner", "balanced").commit();

        // Three clusters (4 + 3 + 1): BIG, MIDDLE and LITTLE each tune the first core of their cluster.
        File three = tmp.newFolder("three");
        // Maximums 1800000 four times, 2400000 three times and 2900000 once give clusters starting
        // at cpu0, cpu4 and cpu7; the highest maximum is BIG.
        fakeCpus(three, 1800000, 1800000, 1800000, 1800000, 2400000, 2400000, 2400000, 2900000);
        tuneNewTree(context);
        assertEquals("4000,1000", tunables(three, "cpu7/cpufreq"));
        assertEquals("2000,2000", tunables(three, "cpu4/cpufreq"));
        assertEquals("1000,4000", tunables(three, "cpu0/cpufreq"));
        // cpu5 is not the first core of its cluster, so its tunables keep 0,0.
        assertEquals("0,0", tunables(three, "cpu5/cpufreq"));

        // A cluster of one at cpu0 is a cluster too (1 + 3).
        File lone = tmp.newFolder("lone");
        // 1000000 alone at cpu0 is LITTLE, and the three at 2000000 from cpu1 are BIG; with two
        // clusters there is no MIDDLE.
        fakeCpus(lone, 1000000, 2000000, 2000000, 2000000);
        tuneNewTree(context);
        assertEquals("4000,1000", tunables(lone, "cpu1/cpufreq"));
        assertEquals("1000,4000", tunables(lone, "cpu0/cpufreq"));

        // One cluster: the REGULAR values go to the shared cpufreq folder.
        File one = tmp.newFolder("one");
        fakeCpus(one, 1800000, 1800000, 1800000, 1800000);
        tuneNewTree(context);
        assertEquals("2000,2000", tunables(one, "cpufreq"));
        // With one cluster, the per-core tunables are left untouched.
        assertEquals("0,0", tunables(one, "cpu0/cpufreq"));

        // A CPU without a frequency list (cpu2) adds no pair; the big cluster is still cpu3.
        File gap = tmp.newFolder("gap");
        fakeCpus(gap, 1000000, 1000000, 2000000, 2000000);
        // The delete must succeed, or this case would only repeat the plain two-cluster tree.
        assertTrue(new File(gap, "cpu2/cpufreq/scaling_available_frequencies").delete());
        tuneNewTree(context);
        assertEquals("4000,1000", tunables(gap, "cpu3/cpufreq"));
        assertEquals("0,0", tunables(gap, "cpu2/cpufreq"));
    }

    @Test
    public void trimCoversCacheDataSystemAndPersistOnlyWhenChosen() {
        MainActivity main = main();
        row(main, R.id.fstrim);
        // With nothing stored, cache, data and system are trimmed and persist is not.
        click(main, R.id.fstrim_now);
        TestSupport.waitForCommand("FStrim finished");
        String trim = Paths.busyboxPath + " fstrim -v ";
        String sent = TestSupport.suLog();
        assertTrue(sent.contains(trim + "/cache") && sent.contains(trim + "/data") && sent.contains(trim + "/system"));
        assertFalse(sent.contains(trim + "/persist"));

        // The options are expanded so the switches are tapped as a user would tap them.
        click(main, R.id.collapsing_layout);
        click(main, R.id.trim_cache);
        click(main, R.id.trim_persist);
        TestSupport.clearSuLog();
        Context context = TestSupport.context();
        // The receiver reads the same stored choices as the button, so the scheduled trim follows
        // them: cache off, persist on.
        new FstrimReceiver().onReceive(context, new Intent(context, FstrimReceiver.class));
        sent = TestSupport.suLog();
        assertTrue(sent.contains(trim + "/data") && sent.contains(trim + "/persist") && sent.contains(trim + "/system"));
        assertFalse(sent.contains(trim + "/cache"));
    }
}
