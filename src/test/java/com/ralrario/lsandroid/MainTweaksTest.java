/*
 * Drives the main tweaks screen under Robolectric the way a user reaches it: through the Tweaks
 * tab of the bottom navigation and then the hub row. Each test then taps, selects or long-presses
 * a control and checks the saved act_scripts preferences, Settings.Global and Settings.Secure
 * values, scheduled alarms, dialogs, snackbars and the su command log read through TestSupport.
 * setUp and tearDown bracket every test with the real-spinner-selection property. openFromHub
 * clears the su log once the screen is up, so log assertions see only what the test's own action
 * caused. Script-driven results are polled with waitForCommand and waitFor rather than asserted at
 * once.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.ads.Paths;
import app.ui.settings.MainTweaksFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrario.lsandroid.activities.MainActivity;
import com.ralrario.lsandroid.receivers.BoostReceiver;

import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The main tweaks screen as the Tweaks hub opens it: boost, scheduler, YouTube, switches, scales, help. */
@RunWith(RobolectricTestRunner.class)
public class MainTweaksTest {

    /**
     * Set only by openFromHub, and never for applyTweakRunsNamedTweaksForOtherCallers; select,
     * global and snackbarShows dereference it, so they fail with a NullPointerException if called
     * before the screen is opened.
     */
    MainActivity main;
    /**
     * Same preference file the screen reads, so tests can seed saved choices before opening it and
     * read back what the screen stored.
     */
    SharedPreferences actScripts;

    @Before
    public void setUp() {
        // Spinners report a selection with their shown item view, as on a phone.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Opened here rather than in openFromHub because several tests must commit values before
        // the fragment is built and restores its controls.
        actScripts = TestSupport.context().getSharedPreferences("act_scripts", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // Removed after each test so the property cannot leak into other test classes that run in
        // the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Main screen → Tweaks tab → "Main tweaks" row. */
    void openFromHub() {
        // TestSupport.main() supplies the activity; the tab switch must be idled before the hub's
        // main_tweaks row exists to be clicked.
        main = TestSupport.main();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.navigation_tweaks);
        TestSupport.idle();
        // The row click only queues the fragment transaction; the following idle lets it commit
        // before the fragment lookup.
        main.findViewById(R.id.main_tweaks).performClick();
        TestSupport.idle();
        // Cleared after opening, since restoring the screen may itself run commands, for example
        // reading the kernel panic state.
        TestSupport.clearSuLog();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainTweaksFragment);
    }

    /**
     * setSelection only queues the selection callback; idling runs it, so assertions right after
     * see the stored value, alarm or snackbar.
     */
    void select(int spinnerId, int position) {
        ((AdapterView<?>) main.findViewById(spinnerId)).setSelection(position);
        TestSupport.idle();
    }

    /**
     * Reads from the live activity's resolver; returns null when the setting was never written.
     */
    String global(String name) {
        return Settings.Global.getString(main.getContentResolver(), name);
    }

    /** True when a view under root shows exactly text (snackbars, dialog messages). */
    static boolean shows(View root, String text) {
        // Exact match; the predicate overload serves regex checks such as the boost result line.
        return shows(root, text::equals);
    }

    /**
     * Depth-first search: a TextView, which includes buttons, is tested first, then each child of
     * a ViewGroup in order, stopping at the first match. Any other view yields false.
     */
    static boolean shows(View root, Predicate<String> text) {
        if (root instanceof TextView && text.test(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches the whole activity decor view, so matching text anywhere in the window counts, not
     * only inside a snackbar.
     */
    boolean snackbarShows(String text) {
        return shows(main.getWindow().getDecorView(), text);
    }

    /**
     * Reads the whole file in the platform charset and is true if a '1' appears anywhere. It
     * throws IOException when the path is missing on the machine running the test.
     */
    static boolean readsOne(String path) throws IOException {
        return new String(Files.readAllBytes(java.nio.file.Paths.get(path))).contains("1");
    }

    @Test
    public void restoresEveryControlFromSavedAndLiveState() throws IOException {
        // Seeded values and the expected positions below: 240 minutes is position 6, 1440p is
        // position 4, and the scales 0.5, 2.0 and 10.0 are positions 3, 8 and 10.
        actScripts.edit().putInt("Boost_Scheduler", 240).putString("allow_higher_youtube_resolution", "1440p")
                .putString("disable_debugging", "enabled").commit();
        Context context = TestSupport.context();
        Settings.Global.putString(context.getContentResolver(), Settings.Global.WINDOW_ANIMATION_SCALE, "0.5");
        Settings.Global.putString(context.getContentResolver(), Settings.Global.TRANSITION_ANIMATION_SCALE, "2.0");
        Settings.Global.putString(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, "10.0");
        // Daltonizer enabled set to 1 is what the monochrome switch is expected to restore as
        // checked.
        Settings.Secure.putInt(context.getContentResolver(), "accessibility_display_daltonizer_enabled", 1);

        openFromHub();

        assertEquals(6, ((AdapterView<?>) main.findViewById(R.id.boost_scheduler)).getSelectedItemPosition());
        assertEquals(4, ((AdapterView<?>) main.findViewById(R.id.allow_higher_youtube_resolution)).getSelectedItemPosition());
        assertEquals(3, ((AdapterView<?>) main.findViewById(R.id.window_animation_scale)).getSelectedItemPosition());
        assertEquals(8, ((AdapterView<?>) main.findViewById(R.id.transition_animation_scale)).getSelectedItemPosition());
        assertEquals(10, ((AdapterView<?>) main.findViewById(R.id.animator_duration_scale)).getSelectedItemPosition());
        assertTrue(((CompoundButton) main.findViewById(R.id.disable_debugging)).isChecked());
        assertTrue(((CompoundButton) main.findViewById(R.id.monochrome)).isChecked());
        // The expected state is derived from the live panic files, so the assertion holds
        // whichever way the host's files are set; both are read because either being on counts as
        // on.
        assertEquals(readsOne(Paths.panicOnOopsPath) || readsOne(Paths.panicOnOomPath),
                ((CompoundButton) main.findViewById(R.id.kernel_panic)).isChecked());
        // The spinners' first selection callbacks change nothing.
        assertEquals(240, actScripts.getInt("Boost_Scheduler", 0));
        assertEquals("1440p", actScripts.getString("allow_higher_youtube_resolution", null));
        assertEquals("2.0", global(Settings.Global.TRANSITION_ANIMATION_SCALE));
    }

    @Test
    public void boostNowDropsCachesAndShowsTheFreedMemory() {
        openFromHub();
        main.findViewById(R.id.boost_now).performClick();
        // The progress dialog is looked up at once because the click shows it before any command
        // has run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Please wait, boosting…"));

        // Blocks until the result line reaches the su log; only then are the cache-drop and shrink
        // commands and the main log file path checked.
        TestSupport.waitForCommand("MB cleaned");
        String log = TestSupport.suLog();
        assertTrue(log.contains("sync\n"));
        assertTrue(log.contains(" sysctl -w vm.drop_caches=3\n"));
        assertTrue(log.contains(" sysctl -w vm.shrink_memory=1\n"));
        assertTrue(log.contains(Paths.mainLogFile));
        // The same dialog is expected to swap its text for the result, for example "512 MB
        // cleaned, 1024 MB free"; a new dialog would not satisfy this.
        TestSupport.waitFor(() -> shows(dialog.getWindow().getDecorView(), text -> text.matches("\\d+ MB cleaned, \\d+ MB free")));
    }

    @Test
    public void boostSchedulerStoresTheIntervalAndSchedulesTheAlarm() {
        openFromHub();
        // Position 3 stands for 30 minutes, stored as the int 30.
        select(R.id.boost_scheduler, 3);

        assertEquals(30, actScripts.getInt("Boost_Scheduler", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The repeat interval is minutes times 60000: 30 × 60000 = 1,800,000 ms.
        assertEquals(30 * 60000L, alarm.getIntervalMs());
        // The alarm's PendingIntent must target BoostReceiver, which is what runs the boost when
        // it fires.
        assertEquals(BoostReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(snackbarShows("Boost runs every 30 minutes"));
        // The confirmation is also logged, but asynchronously, so it is awaited rather than
        // asserted.
        TestSupport.waitForCommand("Boost schedule every 30 minutes");
    }

    @Test
    public void youtubeResolutionSetsTheDisplaySize() {
        openFromHub();
        // Position 3 is 1080p, which must become the display-size property 1920x1080; the stored
        // choice is awaited because it is written after the script.
        select(R.id.allow_higher_youtube_resolution, 3);

        TestSupport.waitForCommand("setprop sys.display-size '1920x1080'");
        TestSupport.waitFor(() -> "1080p".equals(actScripts.getString("allow_higher_youtube_resolution", null)));
    }

    @Test
    public void disableDebuggingSwitchRunsItsScript() {
        openFromHub();
        // The switch restores unchecked here since nothing was seeded, so one click turns it on
        // and runs the enabling script.
        main.findViewById(R.id.disable_debugging).performClick();

        TestSupport.waitForCommand("echo 0 > \"$mask\"");
        TestSupport.waitFor(() -> "enabled".equals(actScripts.getString("disable_debugging", null)));
    }

    @Test
    public void kernelPanicSwitchRunsItsScript() {
        openFromHub();
        CompoundButton panic = main.findViewById(R.id.kernel_panic);
        // The target state is the opposite of whatever was restored from the host's panic files,
        // so the test works in both directions.
        boolean on = !panic.isChecked();
        panic.performClick();

        // On gives "echo 1" and off "echo 0" into panic_on_oops, and the saved key reads "enabled"
        // or "disabled" to match.
        TestSupport.waitForCommand("echo " + (on ? 1 : 0) + " > /proc/sys/kernel/panic_on_oops");
        TestSupport.waitFor(() -> (on ? "enabled" : "disabled").equals(actScripts.getString("kernel_panic", null)));
    }

    @Test
    public void monochromeSwitchGrantsAndTurnsOnTheDaltonizer() {
        openFromHub();
        main.findViewById(R.id.monochrome).performClick();
        TestSupport.idle();

        // Expects daltonizer mode 0 written; the default of 12 makes a missing write show up as a
        // failure.
        assertEquals(1, Settings.Secure.getInt(main.getContentResolver(), "accessibility_display_daltonizer_enabled", 0));
        assertEquals(0, Settings.Secure.getInt(main.getContentResolver(), "accessibility_display_daltonizer", 12));
        // The grant runs because Settings.Secure writes need WRITE_SECURE_SETTINGS, which the app
        // takes for itself through su.
        assertTrue(TestSupport.suLog().contains("pm grant com.ralrario.lsandroid android.permission.WRITE_SECURE_SETTINGS\n"));
        assertTrue(snackbarShows("Monochrome on"));
    }

    @Test
    public void animationScaleSpinnersWriteTheGlobalSettings() {
        openFromHub();
        // Position 0 is Off and writes "0"; position 1 writes "0.1" and position 10 writes "10.0",
        // as the checks below expect.
        select(R.id.window_animation_scale, 0);
        assertTrue(snackbarShows("Window animation scale set to Off"));
        select(R.id.transition_animation_scale, 1);
        select(R.id.animator_duration_scale, 10);

        assertEquals("0", global(Settings.Global.WINDOW_ANIMATION_SCALE));
        assertEquals("0.1", global(Settings.Global.TRANSITION_ANIMATION_SCALE));
        assertEquals("10.0", global(Settings.Global.ANIMATOR_DURATION_SCALE));
        assertTrue(TestSupport.suLog().contains("pm grant com.ralrario.lsandroid android.permission.WRITE_SECURE_SETTINGS\n"));
    }

    @Test
    public void helpButtonsShowTheirExplanations() {
        openFromHub();
        // Pairs each help button id with the string its dialog must show;
        // TestSupport.dialogMessage() reads the newest dialog after each click.
        int[][] helps = {
                {R.id.boost_scheduler_explanation, R.string.boost_scheduler_explanation},
                {R.id.disable_debugging_explanation, R.string.disable_debugging_explanation},
                {R.id.kernel_panic_explanation, R.string.kernel_panic_explanation},
                {R.id.monochrome_explanation, R.string.monochrome_explanation},
                {R.id.allow_higher_youtube_resolution_explanation, R.string.allow_higher_youtube_resolution_explanation},
                {R.id.window_animation_scale_explanation, R.string.window_animation_scale_explanation},
                {R.id.transition_animation_scale_explanation, R.string.transition_animation_scale_explanation},
                {R.id.animator_duration_scale_explanation, R.string.animator_duration_scale_explanation}};
        for (int[] help : helps) {
            main.findViewById(help[0]).performClick();
            assertEquals(main.getString(help[1]), TestSupport.dialogMessage());
        }

        // A long press on "Boost now" shows its help; releasing the finger does not boost as well.
        View boost = main.findViewById(R.id.boost_now);
        // The same down time is reused for the up event so both belong to one gesture.
        long down = SystemClock.uptimeMillis();
        boost.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper past the long-press timeout fires the pending long-press
        // callback, which shows the boost help.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        Dialog help = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.boost_now_explanation), TestSupport.dialogMessage());
        boost.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.idle();
        // assertSame proves no newer dialog, such as the boost progress dialog, appeared after the
        // finger lifted.
        assertSame(help, ShadowDialog.getLatestDialog());
    }

    @Test
    public void applyTweakRunsNamedTweaksForOtherCallers() {
        Context context = TestSupport.context();
        // Called without the screen, so Paths must be initialised from the app's files directory
        // first or the tweak scripts lack their paths.
        Paths.initPaths(context.getFilesDir(), context);
        TestSupport.clearSuLog();

        // True for a name it handles: "kernel_panic_disabled" writes 0 into panic_on_oom.
        assertTrue(MainTweaksFragment.applyTweak("kernel_panic_disabled", context));
        assertTrue(TestSupport.suLog().contains("echo 0 > /proc/sys/vm/panic_on_oom\n"));
        // Returns false for Boost_Scheduler, yet the activation message still reaches the log.
        assertFalse(MainTweaksFragment.applyTweak("Boost_Scheduler", context));
        assertTrue(TestSupport.suLog().contains(" Boost scheduler activated"));
    }

    // Rules

    @Test
    public void boostIntervalsInHoursAreStoredInMinutesAndDisabledRemovesTheKey() {
        openFromHub();
        // Positions 5 and 4 are 2 and 1 hours, stored as 120 and 60 minutes.
        select(R.id.boost_scheduler, 5);
        assertEquals(120, actScripts.getInt("Boost_Scheduler", 0));
        select(R.id.boost_scheduler, 4);
        assertEquals(60, actScripts.getInt("Boost_Scheduler", 0));

        // Position 0 disables: the key is removed rather than set to 0, and no alarm stays
        // scheduled.
        select(R.id.boost_scheduler, 0);
        assertFalse(actScripts.contains("Boost_Scheduler"));
        assertTrue(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertTrue(snackbarShows("Boost scheduler disabled"));
    }

    @Test
    public void resolutionBranches() {
        // A saved "720p" must restore position 2.
        actScripts.edit().putString("allow_higher_youtube_resolution", "720p").commit();
        openFromHub();
        assertEquals(2, ((AdapterView<?>) main.findViewById(R.id.allow_higher_youtube_resolution)).getSelectedItemPosition());

        // Position 5 is 4K: display size 3840x2160 and the stored label "4K".
        select(R.id.allow_higher_youtube_resolution, 5);
        TestSupport.waitForCommand("setprop sys.display-size '3840x2160'");
        TestSupport.waitFor(() -> "4K".equals(actScripts.getString("allow_higher_youtube_resolution", null)));

        // Disabled only stores the choice: no script runs.
        TestSupport.clearSuLog();
        select(R.id.allow_higher_youtube_resolution, 0);
        assertEquals("disabled", actScripts.getString("allow_higher_youtube_resolution", null));
        assertTrue(snackbarShows(main.getString(R.string.activate_higher_resolution_disabled)));
        assertFalse(TestSupport.suLog().contains("setprop"));
    }
}
