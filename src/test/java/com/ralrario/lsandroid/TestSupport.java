/*
 * Holds the steps the Robolectric tests share: building MainActivity in the state a rooted start
 * leaves, driving the main looper, finding views and dialogs, and reading the su log. Everything
 * is static and works on the single Robolectric application. The su log is the file named by the
 * SU_LOG environment variable. clearSuLog deletes it, suLog reads a missing file as empty, and
 * waitForCommand polls it, so a test clears, acts and then reads or waits.
 */
package com.ralrario.lsandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.DeviceUtils;
import app.ads.Paths;

import com.ralrario.lsandroid.activities.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the tests: the main screen as the splash leaves it, and what reached stubs/su. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** MainActivity after a splash that found root (paths set up, intro and prompts already seen). */
    public static MainActivity main() {
        Context context = context();
        // Paths must be set before the activity is built, since the screens and the tests use its
        // folders.
        Paths.initPaths(context.getFilesDir(), context);
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("first_start", false).putString("app_version", "2.5").putBoolean("apps_checked", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The idle runs what setup posted to the main looper before the activity is handed back.
        idle();
        return main;
    }

    /** Extracts the busybox asset to Paths.busyboxPath, as the splash does on a first start. */
    public static void installBusybox() {
        // The x86 asset is copied; a missing asset or a failed write becomes an AssertionError so
        // the test fails at this step.
        try (InputStream busybox = context().getAssets().open("busybox/x86/busybox")) {
            // binaryDir is created first because the busybox file is written inside it.
            new DeviceUtils().makeDirs(new File(Paths.binaryDir));
            new DeviceUtils().writeStreamToFile(busybox, new File(Paths.busyboxPath));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text field a dialog shows (its view is built in code, without an id). */
    public static EditText editTextOf(View view) {
        // A depth-first search that returns the first EditText in child order, or null when the
        // tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The message of the dialog shown last. */
    public static String dialogMessage() {
        // Fails with a NullPointerException when no dialog has been shown or the dialog has no
        // android message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens a screen the way the app's rows do and lets it settle. */
    public static <T extends Fragment> T open(MainActivity main, T screen) {
        main.showFragment(screen, true, false, null);
        idle();
        return screen;
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Ten milliseconds of looper time run what is already due and short delays; longer timers
        // need idleFor or waitFor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Lets worker threads and posted work run until the condition holds (at most 20 s). */
    public static void waitFor(BooleanSupplier condition) {
        // Each of the 400 rounds moves the looper on 50 ms and sleeps 50 ms of real time for
        // worker threads, so both clocks stop at about 20 s.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop so that the last round counts.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** Every command line the app sent to stubs/su so far (surefire sets $SU_LOG). */
    public static String suLog() {
        try {
            return new String(Files.readAllBytes(java.nio.file.Paths.get(System.getenv("SU_LOG"))), StandardCharsets.UTF_8);
        } catch (NoSuchFileException e) {
            return "";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a command containing text has reached stubs/su. */
    public static void waitForCommand(String text) {
        waitFor(() -> suLog().contains(text));
    }

    /** Forgets the commands sent so far, so a test sees only its own. */
    public static void clearSuLog() {
        try {
            // deleteIfExists lets a clear run when there is nothing to delete.
            Files.deleteIfExists(java.nio.file.Paths.get(System.getenv("SU_LOG")));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
