/*
 * These tests drive CleanerService directly through Robolectric, the way the system would. Each
 * one starts it with an intent whose "action" extra picks a single search or clean. Each test then
 * waits for the service to stop itself, reads the su log for the shell commands it ran, and reads
 * the last broadcast on progressAction for the output text and the two flags. setUp clears the log
 * and initialises Paths against the app's files folder. It then writes a 2 MB file into one app's
 * external cache, so the search has something to measure and the clean has something to delete.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import app.ads.Paths;

import com.ralrario.lsandroid.services.CleanerService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

/** CleanerService as the system starts it: one search or clean per intent, in the foreground. */
@RunWith(RobolectricTestRunner.class)
public class CleanerServiceTest {

    /**
     * The single cache file the tests expect the service to find. The search test checks that it
     * survives; the clean test checks that it is gone.
     */
    private File cache;

    @Before
    public void setUp() throws IOException {
        // Empties the su log first, so the contains checks in each test only see commands from
        // that test.
        TestSupport.clearSuLog();
        // initPaths runs before externalStoragePath is read below, so the cache folder lands under
        // the same root that the service's du glob covers.
        Paths.initPaths(TestSupport.context().getFilesDir(), TestSupport.context());
        TestSupport.installBusybox();
        File dir = new File(Paths.externalStoragePath + "/Android/data/org.example.one/cache");
        dir.mkdirs();
        cache = new File(dir, "cached");
        try (FileOutputStream out = new FileOutputStream(cache)) {
            // 2048 * 1024 bytes is 2 MB, which is why both the search and the clean output end in
            // "2 MB".
            out.write(new byte[2048 * 1024]);
        }
    }

    @Test
    public void searchAppCacheRunsInForegroundAndBroadcastsWhatItFound() {
        ShadowService service = start("refresh_app_cache");
        Notification notification = service.getLastForegroundNotification();
        // Foreground state is checked right after startCommand, before the work ends, so the
        // notification id and running text are already set at that point.
        assertEquals(3, service.getLastForegroundNotificationId());
        assertEquals(TestSupport.context().getString(R.string.l_speed_is_running), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Waits for the service to stop itself, so the log and broadcasts checked below are final.
        TestSupport.waitFor(service::isStoppedBySelf);
        assertTrue(service.isForegroundStopped());
        // One du covers both the internal cache glob and the external cache glob.
        assertTrue(TestSupport.suLog().contains(" du -s /data/data/*/cache " + Paths.externalStoragePath + "/Android/data/*/cache"));
        Intent progress = lastBroadcast();
        assertEquals(TestSupport.context().getString(R.string.app_cache_found, "2 MB"), progress.getStringExtra("app_cache_output"));
        // After a search that found something, app_cache_cleaner is 1 and refresh_app_cache is 0;
        // the clean test expects these to swap.
        assertEquals(1, progress.getIntExtra("app_cache_cleaner", -1));
        assertEquals(0, progress.getIntExtra("refresh_app_cache", -1));
        // A search only measures, so the file must still exist.
        assertTrue(cache.exists());
    }

    @Test
    public void cleanAppCacheDeletesItAndResetsTheCleanerFlag() {
        ShadowService service = start("clean_app_cache");
        TestSupport.waitFor(service::isStoppedBySelf);
        // The service removes the folder's contents through the busybox binary from Paths, with
        // the folder path unquoted.
        assertTrue(TestSupport.suLog().contains(Paths.busyboxPath + " rm -rf " + cache.getParent() + "/* "));
        assertFalse(cache.exists());
        Intent progress = lastBroadcast();
        // The clean reports the cleaned text followed by " : 2 MB", the size of what was removed.
        assertEquals(TestSupport.context().getString(R.string.app_cache_cleaned) + " : 2 MB", progress.getStringExtra("app_cache_output"));
        assertEquals(0, progress.getIntExtra("app_cache_cleaner", -1));
        assertEquals(1, progress.getIntExtra("refresh_app_cache", -1));
    }

    @Test
    public void junkSearchAndCleanFindNothingOnThisMachine() {
        ShadowService search = start("refresh_junk_files");
        TestSupport.waitFor(search::isStoppedBySelf);
        assertEquals(TestSupport.context().getString(R.string.junk_files_not_found), lastBroadcast().getStringExtra("junk_files_output"));
        // When nothing is found, the junk search still sets refresh_junk_files to 1.
        assertEquals(1, lastBroadcast().getIntExtra("refresh_junk_files", -1));

        ShadowService clean = start("clean_junk_files");
        TestSupport.waitFor(clean::isStoppedBySelf);
        assertEquals(TestSupport.context().getString(R.string.junk_files_not_found), lastBroadcast().getStringExtra("junk_files_output"));
        assertEquals(0, lastBroadcast().getIntExtra("junk_files_cleaner", -1));
        // The junk clean measures the junk folders with du again and, since they hold nothing
        // here, never runs rm.
        assertTrue(TestSupport.suLog().contains(" du -s /data/anr /data/local/tmp /data/bugreports /data/tombstones /data/system/dropbox /data/backup/pending/*.tmp"));
        assertFalse(TestSupport.suLog().contains("rm "));
    }

    // The system hands the service an intent with its action extra.
    private static ShadowService start(String action) {
        Intent intent = new Intent(TestSupport.context(), CleanerService.class).putExtra("action", action);
        // The service is created, then given startCommand with flags 0 and start id 1. The shadow
        // is returned so tests can read its foreground notification and whether it stopped itself.
        return shadowOf(Robolectric.buildService(CleanerService.class, intent).create().startCommand(0, 1).get());
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast counts. Checking its action makes an unrelated broadcast fail
        // the test instead of being read for extras.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(CleanerService.progressAction, last.getAction());
        return last;
    }
}
