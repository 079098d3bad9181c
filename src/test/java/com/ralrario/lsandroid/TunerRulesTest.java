package com.ralrario.lsandroid;

import static com.ralrario.lsandroid.TunersTest.alarmFor;
import static com.ralrario.lsandroid.TunersTest.click;
import static com.ralrario.lsandroid.TunersTest.fakeCpus;
import static com.ralrario.lsandroid.TunersTest.main;
import static com.ralrario.lsandroid.TunersTest.row;
import static com.ralrario.lsandroid.TunersTest.scripts;
import static com.ralrario.lsandroid.TunersTest.select;
import static com.ralrario.lsandroid.TunersTest.tunables;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import app.ads.Paths;

import com.ralrario.lsandroid.activities.MainActivity;
import com.ralrario.lsandroid.receivers.FstrimReceiver;
import com.ralrario.lsandroid.receivers.GovernorTunerReceiver;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the tuner screens and receivers rest on: how an interval label becomes minutes, how the
 * cores are grouped into clusters, and which partitions are trimmed.
 */
@RunWith(RobolectricTestRunner.class)
public class TunerRulesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String[] cpuPaths;

    @Before
    public void setUp() {
        TestSupport.clearSuLog();
        cpuPaths = TunersTest.cpuPaths();
    }

    @After
    public void tearDown() {
        TunersTest.restoreCpuPaths(cpuPaths);
    }

    private static int selected(MainActivity main, int spinnerId) {
        return ((Spinner) main.findViewById(spinnerId)).getSelectedItemPosition();
    }

    @Test
    public void governorIntervalLabelsGiveMinutesAndReopenAtTheirEntry() {
        scripts().edit().putString("governor_tuner", "balanced").commit();
        MainActivity main = main();
        row(main, R.id.cpu_tuner);
        int[] governorMinutes = {0, 3, 10, 30, 60, 120};
        for (int position : new int[]{2, 3, 4, 0, 1, 5}) {
            select(main, R.id.governor_tuner_time, position);
            assertEquals("governor entry " + position, governorMinutes[position], scripts().getInt("governor_tuner_time", -1));
        }
        assertEquals(120 * 60000L, alarmFor(GovernorTunerReceiver.class).interval);
        row(main, R.id.cpu_tuner);
        assertEquals(5, selected(main, R.id.governor_tuner_time));
    }

    @Test
    public void fstrimIntervalLabelsGiveMinutesAndReopenAtTheirEntry() {
        MainActivity main = main();
        row(main, R.id.fstrim);
        int[] fstrimMinutes = {0, 30, 60, 120, 240, 480, 720, 1440};
        for (int position : new int[]{1, 3, 4, 5, 6, 7, 2}) {
            select(main, R.id.fstrim_scheduler, position);
            assertEquals("fstrim entry " + position, fstrimMinutes[position], scripts().getInt("fstrim_scheduler", -1));
        }
        assertEquals(60 * 60000L, alarmFor(FstrimReceiver.class).interval);
        row(main, R.id.fstrim);
        assertEquals(2, selected(main, R.id.fstrim_scheduler));
    }

    @Test
    public void coresAreGroupedIntoClustersByTheirMaximumFrequency() throws IOException {
        Context context = TestSupport.context();
        scripts().edit().putString("governor_tuner", "balanced").commit();

        // Three clusters (4 + 3 + 1): BIG, MIDDLE and LITTLE each tune the first core of their cluster.
        File three = tmp.newFolder("three");
        fakeCpus(three, 1800000, 1800000, 1800000, 1800000, 2400000, 2400000, 2400000, 2900000);
        new GovernorTunerReceiver().onReceive(context, new Intent(context, GovernorTunerReceiver.class));
        assertEquals("4000,1000", tunables(three, "cpu7/cpufreq"));
        assertEquals("2000,2000", tunables(three, "cpu4/cpufreq"));
        assertEquals("1000,4000", tunables(three, "cpu0/cpufreq"));
        assertEquals("0,0", tunables(three, "cpu5/cpufreq"));

        // A cluster of one at cpu0 is a cluster too (1 + 3).
        File lone = tmp.newFolder("lone");
        fakeCpus(lone, 1000000, 2000000, 2000000, 2000000);
        new GovernorTunerReceiver().onReceive(context, new Intent(context, GovernorTunerReceiver.class));
        assertEquals("4000,1000", tunables(lone, "cpu1/cpufreq"));
        assertEquals("1000,4000", tunables(lone, "cpu0/cpufreq"));

        // One cluster: the REGULAR values go to the shared cpufreq folder.
        File one = tmp.newFolder("one");
        fakeCpus(one, 1800000, 1800000, 1800000, 1800000);
        new GovernorTunerReceiver().onReceive(context, new Intent(context, GovernorTunerReceiver.class));
        assertEquals("2000,2000", tunables(one, "cpufreq"));
        assertEquals("0,0", tunables(one, "cpu0/cpufreq"));
    }

    @Test
    public void trimCoversCacheDataSystemAndPersistOnlyWhenChosen() {
        MainActivity main = main();
        row(main, R.id.fstrim);
        click(main, R.id.fstrim_now);
        TestSupport.waitForCommand("FStrim finished");
        String trim = Paths.busyboxPath + " fstrim -v ";
        String sent = TestSupport.suLog();
        assertTrue(sent.contains(trim + "/cache") && sent.contains(trim + "/data") && sent.contains(trim + "/system"));
        assertFalse(sent.contains(trim + "/persist"));

        click(main, R.id.collapsing_layout);
        click(main, R.id.trim_cache);
        click(main, R.id.trim_persist);
        TestSupport.clearSuLog();
        Context context = TestSupport.context();
        new FstrimReceiver().onReceive(context, new Intent(context, FstrimReceiver.class));
        sent = TestSupport.suLog();
        assertTrue(sent.contains(trim + "/data") && sent.contains(trim + "/persist") && sent.contains(trim + "/system"));
        assertFalse(sent.contains(trim + "/cache"));
    }
}
