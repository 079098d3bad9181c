/*
 * Runs the app's start under Robolectric. SplashScreenActivity, launched from the launcher intent,
 * chooses between the intro, MainActivity and NoRoot, and the tests follow that choice along with
 * the files it extracts, the su commands it sends and how its worker ends. The splash helper
 * drives the looper until the splash has started its next activity and is finishing. Root is
 * refused by creating the file named by SU_DENY, and first_start in app_preferences decides
 * between the intro and MainActivity; the intro's finish button is what stores it.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import app.ads.Paths;

import com.ralrario.lsandroid.activities.AppIntroductionActivity;
import com.ralrario.lsandroid.activities.MainActivity;
import com.ralrario.lsandroid.activities.NoRoot;
import com.ralrario.lsandroid.activities.SplashScreenActivity;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash routing, the intro's finish step and the no-root screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static SharedPreferences prefs(String name) {
        // The tests seed these files before launching the splash, which reads them when it chooses
        // what to open.
        return TestSupport.context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    // Starts the splash from the launcher intent and returns the activity it opens next.
    private static Intent splash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
        // The splash reposts itself every 100 ms, so the looper is run in steps while its worker runs.
        TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing());
        // The wait above only peeked at the started intent, so this call still finds it and
        // consumes it.
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartOpensIntroAfterExtractingBinaries() throws Exception {
        // On a fresh install first_start is unset, so the splash writes busybox and the main
        // function script and then opens the intro.
        Intent next = splash();
        assertEquals(AppIntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(Paths.busyboxPath).exists());
        assertTrue(new File(Paths.mainFunctionPath).exists());
    }

    @Test
    public void failedExtractionEndsTheSplashAndItsLoop() throws Exception {
        // A folder where busybox goes makes its extraction fail.
        Paths.initPaths(TestSupport.context().getFilesDir(), TestSupport.context());
        // mkdirs must succeed for the case to hold: with a directory sitting at busyboxPath, the
        // busybox file cannot be written there.
        assertTrue(new File(Paths.busyboxPath).mkdirs());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        SplashScreenActivity splash = controller.get();
        // The splash finishes without opening anything; the worker thread named initialization is
        // then joined so no write is still running when the activity is torn down.
        TestSupport.waitFor(splash::isFinishing);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("initialization")) {
                thread.join();
            }
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.pause().stop().destroy();
        // After destroy, the progress runnable must no longer be queued on the splash's handler,
        // so the 100 ms loop does not outlive the activity.
        assertFalse(splash.handler.hasCallbacks(splash.progressRunnable));
    }

    @Test
    public void laterStartOpensMainAndRearmsFstrimSchedule() throws Exception {
        // first_start false sends the start to MainActivity, and a stored fstrim_scheduler makes
        // the splash set the fstrim schedule again, which shows in the su log.
        prefs("app_preferences").edit().putBoolean("first_start", false).commit();
        prefs("act_scripts").edit().putInt("fstrim_scheduler", 30).commit();
        TestSupport.clearSuLog();
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(TestSupport.suLog().contains("Fstrim schedule every 30 minutes"));
    }

    @Test
    public void refusedRootOpensNoRootWhichExitsOnSecondBack() throws Exception {
        File deny = new File(System.getenv("SU_DENY"));
        // The file is deleted in finally so that later tests find root granted again.
        deny.createNewFile();
        try {
            Intent next = splash();
            assertEquals(NoRoot.class.getName(), next.getComponent().getClassName());
            // The idle lets the posted toast appear before its text is read.
            TestSupport.idle();
            assertEquals(TestSupport.context().getString(R.string.pop_req_root), ShadowToast.getTextOfLatestToast());
        } finally {
            deny.delete();
        }

        // A NoRoot of its own is built because the intent the splash sent was only recorded, not
        // started.
        NoRoot noRoot = Robolectric.buildActivity(NoRoot.class).setup().get();
        // The first press only arms backPressedOnce and shows the hint toast; the activity stays
        // open.
        noRoot.onBackPressed();
        assertFalse(noRoot.isFinishing());
        assertEquals(TestSupport.context().getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        // After two seconds the first press is forgotten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(noRoot.backPressedOnce);
        // With the flag reset, two presses in a row are needed again, and the second one finishes
        // the activity.
        noRoot.onBackPressed();
        noRoot.onBackPressed();
        assertTrue(noRoot.isFinishing());
    }

    @Test
    public void introFinishStoresFirstStartAndOpensMain() {
        AppIntroductionActivity intro = Robolectric.buildActivity(AppIntroductionActivity.class).setup().get();
        TestSupport.idle();
        // The second page's info buttons explain the example tweaks.
        intro.findViewById(R.id.example).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());

        intro.findViewById(R.id.intro_finish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertNull(shadowOf(intro).getNextStartedActivity());

        intro.findViewById(R.id.intro_finish).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertFalse(prefs("app_preferences").getBoolean("first_start", true));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
