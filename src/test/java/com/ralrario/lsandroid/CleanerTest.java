/*
 * These tests drive the Cleaner tab through MainActivity's own views: clicks, the output text and
 * the clean button's visibility. They confirm the work through the commands recorded in the su log
 * and through files that exist or vanish. App-cache and junk cleaners open as CleanerWorkFragment,
 * told which cleaner to be by a "cleaner" argument. A search runs first, then the clean button
 * appears. The cache-partition and Dalvik cleans go through a confirm dialog, then a progress
 * dialog that closes when the work is done. Cache files are written under externalStoragePath so
 * the du glob picks them up.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.ads.Paths;
import app.ui.settings.CleanerFragment;
import app.ui.settings.CleanerWorkFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrario.lsandroid.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Cleaner tab: its hub, the cache partition and Dalvik cleans, and the app-cache and junk cleaners. */
@RunWith(RobolectricTestRunner.class)
public class CleanerTest {

    private MainActivity main;

    @Before
    public void openCleanerTab() {
        // The log is cleared before the activity starts, so each test sees only its own commands.
        TestSupport.clearSuLog();
        main = TestSupport.main();
        TestSupport.installBusybox();
        // Selects the Cleaner tab and idles, so CleanerFragment is on screen before the tests
        // click its rows.
        main.<BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(R.id.navigation_cleaner);
        TestSupport.idle();
    }

    @Test
    public void hubOpensAppCacheAndJunkCleaners() {
        assertTrue(shown() instanceof CleanerFragment);
        main.findViewById(R.id.app_cache_cleaner).performClick();
        TestSupport.idle();
        // The app-cache row passes "app_cache_cleaner" while the junk row passes "junk_cleaner";
        // the names are not parallel.
        assertEquals("app_cache_cleaner", shown().requireArguments().getString("cleaner"));
        assertEquals("App cache cleaner", main.getTitle().toString());
        // Left mid-search, the search still runs to its end.
        CleanerWorkFragment appCache = (CleanerWorkFragment) shown();
        main.onBackPressed();
        TestSupport.idle();
        // This test creates no cache file, so the finished search shows the not-found text. The
        // test holds its own reference to the fragment because it is no longer shown.
        TestSupport.waitFor(() -> appCache.outputText.getText().toString().equals(main.getString(R.string.app_cache_not_found)));

        main.findViewById(R.id.junk_files_cleaner).performClick();
        TestSupport.idle();
        assertEquals("junk_cleaner", shown().requireArguments().getString("cleaner"));
        assertEquals("Junk files cleaner", main.getTitle().toString());
        waitForOutput(R.string.junk_files_not_found);
    }

    @Test
    public void appCacheSearchShowsSizeAndCleanRemovesIt() throws IOException {
        // 2048 KB is 2 MB, matching the "2 MB" the search reports.
        File cache = cacheFile("org.example.one", 2048);
        main.findViewById(R.id.app_cache_cleaner).performClick();
        TestSupport.idle();
        // The clean button stays hidden while the search runs.
        assertEquals(View.GONE, main.findViewById(R.id.clean_button).getVisibility());
        waitForOutput(main.getString(R.string.app_cache_found, "2 MB"));
        // The output list names each cache folder found, so its text includes this file's parent
        // folder.
        assertTrue(this.<TextView>view(R.id.cleaner_output_list).getText().toString().contains(cache.getParent()));
        assertTrue(TestSupport.suLog().contains(" du -s /data/data/*/cache " + Paths.externalStoragePath + "/Android/data/*/cache"));
        // The clean button becomes visible only once the search has finished.
        assertEquals(View.VISIBLE, main.findViewById(R.id.clean_button).getVisibility());

        main.findViewById(R.id.clean_button).performClick();
        waitForOutput(main.getString(R.string.app_cache_cleaned) + " : 2 MB");
        assertTrue(TestSupport.suLog().contains("rm -rf '" + cache.getParent() + "'/* "));
        assertFalse(cache.exists());
        // After a clean the button hides again, so a second clean needs a new search.
        assertEquals(View.GONE, main.findViewById(R.id.clean_button).getVisibility());
    }

    @Test
    public void duLinesAreSummedAndLessThanOneMegabyteIsNotFound() throws IOException {
        // 8 KB is far below 1 MB, so the search reports not found even though a cache exists.
        File small = cacheFile("org.example.small", 8);
        main.findViewById(R.id.app_cache_cleaner).performClick();
        TestSupport.idle();
        waitForOutput(R.string.app_cache_not_found);
        main.findViewById(R.id.clean_button).performClick();
        // Even with nothing found, a click on clean ends with the button hidden and no rm command
        // run, and the small file stays.
        TestSupport.waitFor(() -> main.findViewById(R.id.clean_button).getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.app_cache_not_found), output());
        assertFalse(TestSupport.suLog().contains("rm -rf"));
        assertTrue(small.exists());

        // Two caches of 600 KB: neither alone reaches 1 MB, their sum does.
        cacheFile("org.example.two", 600);
        cacheFile("org.example.three", 600);
        // Leaving and reopening the cleaner starts a fresh search over all three caches: 8 + 600 +
        // 600 = 1208 KB, which is shown as "1 MB".
        main.onBackPressed();
        TestSupport.idle();
        main.findViewById(R.id.app_cache_cleaner).performClick();
        TestSupport.idle();
        waitForOutput(main.getString(R.string.app_cache_found, "1 MB"));
    }

    @Test
    public void junkSearchAndCleanFindNothingOnThisMachine() {
        main.findViewById(R.id.junk_files_cleaner).performClick();
        TestSupport.idle();
        waitForOutput(R.string.junk_files_not_found);
        // The junk search covers anr, local tmp, bugreports, tombstones, dropbox and pending
        // backup tmp files in one du.
        assertTrue(TestSupport.suLog().contains(" du -s /data/anr /data/local/tmp /data/bugreports /data/tombstones /data/system/dropbox /data/backup/pending/*.tmp"));
        // Unlike the app-cache case, the clean button is shown after the junk search even though
        // nothing was found.
        assertEquals(View.VISIBLE, main.findViewById(R.id.clean_button).getVisibility());

        // The log is cleared here, so the du check below proves the clean ran its own measurement
        // rather than reusing the search's.
        TestSupport.clearSuLog();
        main.findViewById(R.id.clean_button).performClick();
        TestSupport.waitFor(() -> main.findViewById(R.id.clean_button).getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.junk_files_not_found), output());
        assertTrue(TestSupport.suLog().contains(" du -s /data/anr"));
        assertFalse(TestSupport.suLog().contains("rm "));
    }

    @Test
    public void cachePartitionCleanAsksThenCleansAndTells() {
        main.findViewById(R.id.cache_cleaner).performClick();
        // The row first shows a confirm dialog, and nothing runs until its positive button is
        // pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The progress dialog opened by the confirmation is now the latest dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The clean goes on, and tells, when the user leaves the screen meanwhile.
        main.<BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(R.id.navigation_dashboard);
        TestSupport.idle();

        // Waits until the partition wipe appears in the su log.
        TestSupport.waitForCommand("rm -rf /cache/*");
        // The result text is searched for anywhere in the activity's window, not in a fixed view.
        TestSupport.waitFor(() -> showsText(main.getWindow().getDecorView(), main.getString(R.string.cache_clear)));
        assertFalse(progress.isShowing());
        assertTrue(TestSupport.suLog().contains(" Cache partition cleaned"));
    }

    @Test
    public void dalvikCacheCleanAsksThenCleansAndReboots() {
        main.findViewById(R.id.dalvik_cache_cleaner).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        TestSupport.waitForCommand("svc power reboot");
        String log = TestSupport.suLog();
        // Ordering is checked by index in the log. If " Dalvik cache cleaned" were missing, its
        // index of -1 would fail this first check.
        assertTrue(log.indexOf("rm -rf /data/dalvik-cache/*") < log.indexOf(" Dalvik cache cleaned"));
        assertTrue(log.indexOf(" Dalvik cache cleaned") < log.indexOf("svc power reboot"));
        // The progress dialog closes only after the reboot command has been sent.
        TestSupport.waitFor(() -> !progress.isShowing());
    }

    // An app's external cache folder holding one file of the given size.
    private static File cacheFile(String packageName, int kilobytes) throws IOException {
        File dir = new File(Paths.externalStoragePath + "/Android/data/" + packageName + "/cache");
        dir.mkdirs();
        File file = new File(dir, "cached");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is kilobytes * 1024 zero bytes. The largest value used, 2048, gives 2 MB
            // and fits an int easily.
            out.write(new byte[kilobytes * 1024]);
        }
        return file;
    }

    private Fragment shown() {
        // Whatever fragment currently fills the main container.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Generic so callers can choose the view type with an explicit type argument, as output()
     * does.
     */
    private <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    private String output() {
        return this.<TextView>view(R.id.cleaner_output).getText().toString();
    }

    private void waitForOutput(int text) {
        waitForOutput(main.getString(text));
    }

    private void waitForOutput(String text) {
        // Waits for an exact match, so intermediate texts shown while work runs do not end the
        // wait early.
        TestSupport.waitFor(() -> text.equals(output()));
    }

    /**
     * Walks the view tree depth first and stops at the first TextView, or subclass such as a
     * Button, whose text equals the given one.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
