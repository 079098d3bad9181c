/*
 * Robolectric tests that drive the Other tab's rows: each test starts from a fresh MainActivity
 * with the Other tab open, clicks a row to open its screen, then clicks views and checks what they
 * start, show or write. Link and share buttons are checked through the intents the shadow activity
 * records. The bug report and log screens are checked through the commands TestSupport's su log
 * captures and the files that appear under Paths. Dump commands finish in the background, so those
 * tests poll with TestSupport.waitFor until the file exists and the dialog closes.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import app.ads.Paths;

import com.ralrario.lsandroid.activities.MainActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Other tab's screens: About, FAQ, Recommended, Bug report and the log viewer. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Rebuilt in setUp for every test, so no screen state carries over between tests.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        main = TestSupport.main();
        // Emptying the su log here means any command a test later finds there came from that test
        // alone.
        TestSupport.clearSuLog();
        // The Other tab, as the bottom navigation opens it.
        main.findViewById(R.id.navigation_other).performClick();
        // Idling runs the navigation's fragment transaction, so the rows exist before any test
        // looks them up.
        TestSupport.idle();
    }

    /** Clicks a row of the Other tab, which opens its screen. */
    private void openRow(int row) {
        main.findViewById(row).performClick();
        // Without idling, the new screen's fragment would not be committed yet and its views would
        // not be found.
        TestSupport.idle();
    }

    /** Clicks a view and returns the activity it started. */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call sees only the next start; it gives null when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Checks only the action and the exact URI, not extras or flags.
     */
    private static void assertOpens(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(url), intent.getData());
    }

    @Test
    public void aboutShowsVersionAndSharesTheInvite() {
        openRow(R.id.about);
        assertEquals("v2.5", ((TextView) main.findViewById(R.id.version_name)).getText().toString());

        Intent invite = click(R.id.invite_friends);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals("text/plain", invite.getType());
        // The shared text must be the invite string resource, one space, then an https link.
        assertTrue(invite.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.invite_text) + " https://"));
    }

    @Test
    public void aboutLinksOpenTheirPages() {
        openRow(R.id.about);
        assertOpens("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en", click(R.id.paget96));
        assertOpens("https://forum.xda-developers.com/translating-help-thread", click(R.id.translation));
        // Only the prefix is pinned for these links, so their paths may change without failing the
        // test.
        assertTrue(click(R.id.xda_lspeed).getData().toString().startsWith("https://forum.xda-developers.com/apps/"));
        assertTrue(click(R.id.reddit).getData().toString().startsWith("https://www.reddit.com/r/"));
        assertTrue(click(R.id.facebook_lspeed).getData().toString().startsWith("https://www.facebook.com/"));
    }

    @Test
    public void aboutChangelogDialogAndLongPressToast() {
        openRow(R.id.about);
        main.findViewById(R.id.changelog).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The changelog is shown as a standard alert, so its text is read from
        // android.R.id.message.
        assertEquals(main.getString(R.string.changelog_list),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // A long press on this row shows a toast rather than opening its page.
        main.findViewById(R.id.paget96).performLongClick();
        assertEquals("ok ok", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void faqLiveSupportOpensTheGroup() {
        openRow(R.id.faq);
        assertOpens("https://t.me/ExampleGroup", click(R.id.live_support));
    }

    @Test
    public void recommendedCardsOpenTheirPages() {
        openRow(R.id.recommended);
        assertOpens("https://www.youtube.com/channel/example-channel", click(R.id.droid_mobile_cardView));
        assertOpens("https://partner-site.example/", click(R.id.gamer_rom_cardView));
    }

    @Test
    public void attachLogcatDumpsLogcatIntoTheLogsFolder() {
        openRow(R.id.bug_report);
        main.findViewById(R.id.attach_logcat).performClick();
        // The preference turns true as soon as the row is clicked, before the dump has finished.
        assertTrue(prefs().getBoolean("attach_logcat", false));
        File dump = new File(Paths.logsDir, "logcat.txt");
        // The su stub must first receive the redirect to the full dump path; then the file must
        // appear, since the command runs off the main thread.
        TestSupport.waitForCommand("logcat -d > " + dump);
        TestSupport.waitFor(dump::exists);
        waitForDialogClosed();
    }

    @Test
    public void reportBugAttachesLogcatOnlyWhenChosen() {
        // One stored tweak is seeded so the mail body has to list it as a key=value line of its
        // own.
        main.getSharedPreferences("act_scripts", Context.MODE_PRIVATE).edit().putString("Net_Tweaks_RIL", "Enabled").commit();
        openRow(R.id.bug_report);
        ((TextView) main.findViewById(R.id.describe_problem)).setText("It hangs");

        // Attachment off: the mail has the facts and no attachment.
        Intent mail = sentMail();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:developer@mail.example"), mail.getData());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("bug report"));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("It hangs\n"));
        // The body also carries the app's version number.
        assertTrue(body.contains("2.5"));
        assertTrue(body.contains("\nNet_Tweaks_RIL=Enabled\n"));
        // With attach_logcat still false, the mail has no EXTRA_STREAM at all.
        assertNull(mail.getParcelableExtra(Intent.EXTRA_STREAM));

        // Attachment on: the dumped logcat goes with the next mail only.
        main.findViewById(R.id.attach_logcat).performClick();
        waitForDialogClosed();
        // After the dump, the next mail carries the logcat file as a file URI.
        assertEquals(Uri.fromFile(new File(Paths.logsDir, "logcat.txt")), sentMail().getParcelableExtra(Intent.EXTRA_STREAM));
        // Sending consumes the choice: the preference is reset to false, so the mail after it goes
        // out with no attachment again.
        assertFalse(prefs().getBoolean("attach_logcat", true));
        assertNull(sentMail().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void logViewShowsTheMainLogOrTheNoLogText() throws IOException {
        openRow(R.id.log);
        // With no main log file present, the view shows the logs_noexists string.
        assertEquals(main.getString(R.string.logs_noexists), logText());

        writeMainLog("first line\nlast line");
        // Going back and reopening makes the screen read the file again.
        main.onBackPressed();
        TestSupport.idle();
        openRow(R.id.log);
        assertEquals("first line\nlast line", logText());
        // The log is read through su with the path in single quotes.
        assertTrue(TestSupport.suLog().contains("cat '" + Paths.mainLogFile + "'"));
    }

    @Test
    public void clearLogEmptiesTheMainLog() throws IOException {
        writeMainLog("old line");
        openRow(R.id.log);
        // clickMenuItem dispatches the options-menu item as if it were tapped.
        shadowOf(main).clickMenuItem(R.id.clear_log);
        assertEquals(main.getString(R.string.logs_noexists), logText());
        assertTrue(TestSupport.suLog().contains("rm -rf '" + Paths.mainLogFile + "'"));
        // After the rm command, the file must still exist with a length of zero.
        assertEquals(0, new File(Paths.mainLogFile).length());
        assertTrue(new File(Paths.mainLogFile).exists());
    }

    @Test
    public void saveLogWritesACopyIntoTheLogsFolder() throws IOException {
        // The write permission is the one asked for, so it is the one checked.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        writeMainLog("saved line");
        openRow(R.id.log);
        shadowOf(main).clickMenuItem(R.id.save_log);
        // Exactly one file in logsDir, so the saved copy is the only thing there.
        File[] saved = Paths.logsDir.listFiles();
        assertEquals(1, saved.length);
        assertEquals("saved line", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));

        // Below API 23 storage is granted at install, so the log is saved at once.
        assertTrue(saved[0].delete());
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 for this one click; the finally block restores it even if the
        // click throws, so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            shadowOf(main).clickMenuItem(R.id.save_log);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The copy is written again even though the permission is denied.
        assertEquals(1, Paths.logsDir.listFiles().length);
    }

    @Test
    public void saveLogcatDumpsIntoTheLogsFolder() {
        openRow(R.id.log);
        main.findViewById(R.id.save_logcat).performClick();
        assertDumped("logcat -d > ", "logcat.txt");
    }

    @Test
    public void saveKmsgDumpsIntoTheLogsFolder() {
        // Busybox is put in place before the kmsg and dmesg dumps; the logcat dump test does
        // without it.
        TestSupport.installBusybox();
        openRow(R.id.log);
        main.findViewById(R.id.save_last_kmsg).performClick();
        assertDumped("cat /proc/kmsg > ", "kmsg.txt");
    }

    @Test
    public void saveDmesgDumpsIntoTheLogsFolder() {
        TestSupport.installBusybox();
        openRow(R.id.log);
        main.findViewById(R.id.save_dmesg).performClick();
        assertDumped("dmesg > ", "dmesg.txt");
    }

    /** The command reached stubs/su with the dump file in Paths.logsDir, the file is there and the dialog closed. */
    private void assertDumped(String command, String name) {
        // The command must end with the full dump path in Paths.logsDir, e.g. "dmesg > " followed
        // by logsDir/dmesg.txt.
        File dump = new File(Paths.logsDir, name);
        TestSupport.waitForCommand(command + dump);
        waitForDialogClosed();
        assertTrue(dump.exists());
    }

    private static void waitForDialogClosed() {
        // Polls because the dialog closes only after the background command ends; it expects some
        // dialog to have been shown, since getLatestDialog is dereferenced directly.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Clicks "report bug" and returns the mail the chooser offers. */
    private Intent sentMail() {
        // The report button starts a chooser, and the mail itself is the intent carried in its
        // EXTRA_INTENT.
        Intent chooser = click(R.id.report_bug);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String logText() {
        return ((TextView) main.findViewById(R.id.main_log)).getText().toString();
    }

    private SharedPreferences prefs() {
        // attach_logcat is kept in app_preferences, apart from the act_scripts store of applied
        // tweaks.
        return main.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    private static void writeMainLog(String text) throws IOException {
        // The main log's folder, Paths.logDir, is created first so the write does not fail; dumps
        // and saved copies go to Paths.logsDir instead.
        new File(Paths.logDir).mkdirs();
        Files.write(new File(Paths.mainLogFile).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Puts busybox where the splash extracts it. */
}
