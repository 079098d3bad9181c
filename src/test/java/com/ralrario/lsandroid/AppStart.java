/*
 * Robolectric walk through the app's launch screens with native graphics, so the drawings are real
 * pixels. start() builds each activity with setup(), runs it with runUntilNextActivity until it
 * starts another, and saves its picture with save. It then builds the started class from the
 * intent's component. The loop ends when an activity starts nothing within 20 s. The intro screen
 * is the one place where a user tap is faked before waiting again.
 */
package com.ralrario.lsandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.activities.AppIntroductionActivity;
import com.ralrario.lsandroid.activities.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: plays the phone's part. It launches the splash screen as the launcher does, lets
 * it run, follows each activity that is started next and saves a picture of every screen it shows
 * to target/screens/. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        // screen numbers the saved pictures in launch order.
        for (int screen = 1; activity != null; screen++) {
            Intent next = runUntilNextActivity(activity);
            save(activity, screen);
            // Only the intro screen waits for input; any other activity that starts nothing ends
            // the walk.
            if (next == null && activity instanceof AppIntroductionActivity) {
                // The user reads the intro and taps finish, then OK.
                activity.findViewById(R.id.intro_finish).performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                next = runUntilNextActivity(activity);
            }
            // The next activity is the class named in the started intent's component, built with
            // that intent so its extras arrive.
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    // Runs the main looper in simulated time (the splash reposts itself every 100 ms) while worker
    // threads run, until the activity starts another one or 20 s have passed.
    static Intent runUntilNextActivity(Activity activity) throws InterruptedException {
        // 200 rounds of 100 ms simulated time make up the 20 s limit.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // seen once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The simulated clock does not wait for real threads; sleeping 100 ms of real time
            // gives background work a chance to post its results before the next round.
            Thread.sleep(100);
        }
        return null;
    }

    static void save(Activity activity, int screen) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a window that was never laid out still gets a 1 by
        // 1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Names look like 1-SplashScreenActivity.png; target/screens is relative to the working
        // directory.
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
