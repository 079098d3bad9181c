/*
 * Drives the app's home-screen widgets under Robolectric the way a launcher would, and checks the
 * root commands each tap leaves in the su log. The WidgetHost shadow replaces AppWidgetManager,
 * and setUp takes it from the manager's singleton for each test. place binds a widget from its
 * manifest-declared provider info, tap clicks a view on the widget's current views, and count
 * tallies the expected commands in the log text. boostOnAlarm schedules the boost the way the app
 * does, fires the alarm, and hands back the notification manager so each test can inspect what was
 * posted.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.provider.Settings;
import android.widget.RemoteViews;

import app.ads.DeviceUtils;

import com.ralrario.lsandroid.receivers.BoostReceiver;
import com.ralrario.lsandroid.widgets.WidgetBoost;
import com.ralrario.lsandroid.widgets.WidgetFstrim;
import com.ralrario.lsandroid.widgets.WidgetMonochrome;
import com.ralrario.lsandroid.widgets.WidgetScreenOff;

import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

/** The home-screen widgets, placed and tapped as a launcher does, and the scheduled boost. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.WidgetHost.class)
public class WidgetsTest {

    /**
     * The system's part for widgets: an update by provider replaces the views of each of its
     * widgets, and the launcher shows the views it was last given.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Routes the provider-wide update to the per-id overload for every widget id bound to
            // that provider. That way getViewFor returns views built from the RemoteViews the
            // provider sent most recently.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Context context = TestSupport.context();
    private WidgetHost host;

    @Before
    public void setUp() {
        host = Shadow.extract(AppWidgetManager.getInstance(context));
        // Each update rebuilds the widget's view from the new RemoteViews instead of applying them
        // onto the old view, so a tap only reaches click handlers from the latest update.
        host.setAlwaysRecreateViewsDuringUpdate(true);
        TestSupport.clearSuLog();
    }

    // Places the widget as a launcher does: reads the provider's info named in the manifest, binds a
    // widget with its initial layout, and the provider's update runs.
    private int place(Class<? extends AppWidgetProvider> provider) throws Exception {
        ActivityInfo receiver = context.getPackageManager().getReceiverInfo(new ComponentName(context, provider), PackageManager.GET_META_DATA);
        XmlResourceParser info = receiver.loadXmlMetaData(context.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Skips the prolog events until the root element's start tag, whose attributes carry
        // initialLayout.
        while (info.next() != XmlPullParser.START_TAG) {
        }
        // A missing initialLayout attribute yields 0. createWidget binds a new widget id to this
        // provider with that layout, and the id it returns is what tap expects.
        return host.createWidget(provider, info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
    }

    // Taps the widget's view as the launcher shows it now.
    private void tap(int widget, int view) {
        host.getViewFor(widget).findViewById(view).performClick();
        TestSupport.idle();
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty strings, so a match at the end still counts, and
        // Pattern.quote makes dots literal. For example, "x..y.." split on ".." gives ["x", "y",
        // ""], so the count is 3 - 1 = 2. An empty text gives [""], so the count is 0.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void boostWidgetDropsCachesAndToastsTheFreedMemoryOnEveryTap() throws Exception {
        int widget = place(WidgetBoost.class);
        tap(widget, R.id.boost_widget);
        // The second tap checks that the widget still acts after its first click has updated the
        // views.
        tap(widget, R.id.boost_widget);

        assertEquals(2, count(TestSupport.suLog(), "sysctl -w vm.drop_caches=3"));
        // The toast text doubles as the failure message, so a mismatch shows what was actually
        // toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("\\d+ MB cleaned, \\d+ MB free"));
        assertEquals(2, count(TestSupport.suLog(), "MB cleaned"));
    }

    @Test
    public void fstrimWidgetTrimsAndLogsOnEveryTap() throws Exception {
        int widget = place(WidgetFstrim.class);
        tap(widget, R.id.fstrim_widget);
        tap(widget, R.id.fstrim_widget);

        String log = TestSupport.suLog();
        assertEquals(2, count(log, "FStrim is running.."));
        assertEquals(2, count(log, "fstrim -v /data"));
        assertEquals(0, count(log, "fstrim -v /persist"));
    }

    @Test
    public void monochromeWidgetGrantsWhenMissingThenTurnsTheDaltonizerOnAndOff() throws Exception {
        String grant = "pm grant com.ralrario.lsandroid android.permission.WRITE_SECURE_SETTINGS";
        int widget = place(WidgetMonochrome.class);
        // Counts the child processes before the tap so the wait below can confirm that the tap's
        // shell has exited.
        long shells = ProcessHandle.current().children().count();
        tap(widget, R.id.monochrome_widget);
        // The permission has not been granted yet, so this tap runs the grant command exactly
        // once.
        assertEquals(1, count(TestSupport.suLog(), grant));
        assertEquals(1, Settings.Secure.getInt(context.getContentResolver(), "accessibility_display_daltonizer_enabled", 0));
        // The tap leaves no root shell open.
        TestSupport.waitFor(() -> ProcessHandle.current().children().count() <= shells);

        // With the permission now granted, the second tap must skip the grant, keeping the count
        // at 1, and switch the daltonizer back off.
        shadowOf((Application) context).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
        tap(widget, R.id.monochrome_widget);
        assertEquals(1, count(TestSupport.suLog(), grant));
        assertEquals(0, Settings.Secure.getInt(context.getContentResolver(), "accessibility_display_daltonizer_enabled", 0));
    }

    @Test
    public void screenOffWidgetSendsThePowerKeyOnEveryTap() throws Exception {
        int widget = place(WidgetScreenOff.class);
        tap(widget, R.id.screen_off_widget);
        tap(widget, R.id.screen_off_widget);

        assertEquals(2, count(TestSupport.suLog(), "input keyevent 26"));
    }

    // Schedules the boost as the app does and lets the alarm go off.
    private NotificationManager boostOnAlarm() {
        new DeviceUtils().scheduleAlarm(BoostReceiver.class, context, 30);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Fires the next scheduled alarm, which delivers its broadcast to BoostReceiver; idle then
        // runs the work that broadcast queued.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        TestSupport.idle();
        // One alarm must drop the caches exactly once.
        assertEquals(1, count(TestSupport.suLog(), "sysctl -w vm.drop_caches=3"));
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void scheduledBoostDropsCachesAndPostsItsNotification() {
        // Looks up the notification posted under id 5, the id the assertions in both
        // scheduled-boost tests use.
        Notification notification = shadowOf(boostOnAlarm()).getNotification(5);

        // The freed-memory text is read from the notification's big-text style, not from its plain
        // content text.
        assertTrue(shadowOf(notification).getBigText().toString().matches("\\d+ MB cleaned, \\d+ MB free"));
        assertEquals("boost_scheduler", notification.getChannelId());
    }

    @Test
    public void scheduledBoostPostsNothingWhenItsNotificationIsOff() {
        // commit writes the preference synchronously, so the receiver reads false when the alarm
        // fires.
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("boost_scheduler_notification", false).commit();

        // getNotification gives null because nothing was posted under id 5.
        assertNull(shadowOf(boostOnAlarm()).getNotification(5));
    }
}
