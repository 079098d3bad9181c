/*
 * Robolectric tests of the ads on MainActivity, driven through TestSupport. Interstitial shows are
 * observed through log entries under one tag. The banner is observed through its container's
 * visibility and its AdView's size, and the native ad through the cleaner's placeholder. The click
 * counter lives in app_preferences as click_count, so tests read and preset it there. Delayed work
 * runs by advancing the main looper's simulated clock, not by waiting.
 */
package com.ralrario.lsandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.AdManager;
import app.ui.settings.IoTweaksFragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrario.lsandroid.activities.MainActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The ads the main screen joins: the interstitial, the banner and the cleaner's native ad (blank stand-in ads). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private MainActivity main;
    private FrameLayout banner;

    @Before
    public void setUp() {
        main = TestSupport.main();
        // The banner container; its visibility shows whether the banner is hidden behind an
        // interstitial.
        banner = main.findViewById(R.id.ad_view_container);
    }

    @Test
    public void tenthCountedClickShowsInterstitialThatHidesBannerUntilClosed() {
        IoTweaksFragment screen = TestSupport.open(main, new IoTweaksFragment());
        // Nine counted clicks stay below the threshold, so no interstitial event is logged.
        for (int click = 1; click < 10; click++) {
            screen.countClick();
        }
        TestSupport.idle();
        assertTrue(interstitialLog().isEmpty());

        screen.countClick();
        // Runs main-looper tasks one at a time, at most 100, and stops as soon as the open is
        // logged. This lets the banner be checked while the ad is still open; idle() would run on
        // past the close.
        for (int task = 0; task < 100 && interstitialLog().isEmpty(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("opened", interstitialLog().get(0).msg);
        assertEquals(View.GONE, banner.getVisibility());
        // Idling now lets the close arrive as the second log entry.
        TestSupport.idle();
        assertEquals("closed", interstitialLog().get(1).msg);
        // The banner comes back two seconds after the close, without the main thread waiting.
        assertEquals(View.GONE, banner.getVisibility());
        // Advancing the simulated clock by exactly the delay runs the posted task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerIsShownInItsContainerSizedToTheScreen() {
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());
        AdView adView = (AdView) banner.getChildAt(0);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // The default screen is 320 x 470 dp at density 1: a 320 x 50 banner.
        assertEquals(320, adView.getWidth());
        assertEquals(50, adView.getHeight());
        assertEquals(50, banner.getHeight());
    }

    @Test
    public void nativeAdIsBoundIntoTheCleanerPlaceholderAfterAClean() {
        // Selects the cleaner tab, scans, waits until the output says no junk was found, then
        // cleans.
        main.<BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(R.id.navigation_cleaner);
        TestSupport.idle();
        main.findViewById(R.id.junk_files_cleaner).performClick();
        TestSupport.idle();
        TestSupport.waitFor(() -> main.getString(R.string.junk_files_not_found).equals(main.<TextView>findViewById(R.id.cleaner_output).getText().toString()));
        main.findViewById(R.id.clean_button).performClick();

        FrameLayout placeholder = main.findViewById(R.id.fl_adplaceholder);
        // The native ad is bound some time after the clean, so the test polls for the single child
        // view.
        TestSupport.waitFor(() -> placeholder.getChildCount() == 1);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        UnifiedNativeAdView ad = (UnifiedNativeAdView) placeholder.getChildAt(0);
        // The blank ad has no text, image or video.
        assertEquals("", ((TextView) ad.getHeadlineView()).getText().toString());
        assertEquals(View.INVISIBLE, ad.getBodyView().getVisibility());
        assertEquals(View.INVISIBLE, ad.getMediaView().getVisibility());
        assertEquals(View.GONE, ad.getIconView().getVisibility());
        // The interstitial after the clean was opened and closed again.
        TestSupport.waitFor(() -> interstitialLog().size() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void clickCounterWrapsAtTenAndAStoredTenOrMoreShowsNothing() {
        IoTweaksFragment screen = TestSupport.open(main, new IoTweaksFragment());
        // A one-element array lets the anonymous listener raise the count.
        int[] shows = {0};
        // The listener is set on the static interstitial, so only its opens are counted in shows.
        AdManager.interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                shows[0]++;
            }
        });
        SharedPreferences prefs = main.getSharedPreferences("app_preferences", 0);
        for (int click = 1; click <= 9; click++) {
            screen.countClick();
            // Each of the first nine clicks stores its own number.
            assertEquals(click, prefs.getInt("click_count", -1));
        }
        // Clicks ten and eleven: the tenth shows the ad once and restarts the count, so after the
        // eleventh click_count is 1 and shows is 1.
        screen.countClick();
        screen.countClick();
        TestSupport.idle();
        assertEquals(1, prefs.getInt("click_count", -1));
        assertEquals(1, shows[0]);

        // commit() writes synchronously, so the next click reads 10. A stored 10 or more is left
        // unchanged and shows nothing.
        prefs.edit().putInt("click_count", 10).commit();
        screen.countClick();
        TestSupport.idle();
        assertEquals(10, prefs.getInt("click_count", -1));
        assertEquals(1, shows[0]);
    }

    @Test
    public void bannerHeightFollowsTheWidthBandsWithinTheScreenLimits() {
        // {width dp, height dp, banner height dp}
        int[][] screens = {
                {700, 1000, 87},  // wide: 728 x 90 scaled
                {640, 1000, 81},
                {600, 1000, 77},  // 468 x 60 scaled
                {480, 1000, 68},
                {360, 1000, 56},  // narrow: 320 x 50 scaled
                {700, 400, 60},   // at most 15% of the screen height
                {360, 300, 50},   // never below 50
        };
        // Each row sets a screen size. The last two rows show the caps: 15% of 400 dp is 60, below
        // the width band's height, and 15% of 300 dp is 45, which is raised to the floor of 50.
        for (int[] screen : screens) {
            RuntimeEnvironment.setQualifiers("w" + screen[0] + "dp-h" + screen[1] + "dp");
            // A new AdView each round, so no size from the previous screen carries over.
            AdView adView = new AdView(main);
            new AdManager(null).loadBanner(RuntimeEnvironment.getApplication(), adView, banner);
            TestSupport.idle();
            // Measuring with UNSPECIFIED specs gives the size the AdView asks for itself, not one
            // imposed by a parent.
            adView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            assertEquals("width " + screen[0], screen[0], adView.getMeasuredWidth());
            assertEquals("width " + screen[0] + ", height " + screen[1], screen[2], adView.getMeasuredHeight());
        }
    }

    private static List<ShadowLog.LogItem> interstitialLog() {
        // Interstitial open and close events are logged under this tag, in order.
        return ShadowLog.getLogsForTag("aaddssss");
    }
}
