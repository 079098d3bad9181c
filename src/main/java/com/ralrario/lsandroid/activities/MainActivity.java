/*
 * Hosts every screen: onCreate applies the stored theme and optional English locale before any
 * view exists, sets up ads and the bottom navigation, shows DashboardFragment on first creation,
 * then at most one start prompt. showFragment swaps screens in fragment_container, the options
 * menu routes risky actions through an are-you-sure dialog, and onBackPressed needs a second press
 * to leave when the back stack is empty. Listeners are handed this activity.
 */
package com.ralrario.lsandroid.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdManager;
import app.ads.AdsInitLogger;
import app.ads.DeviceUtils;
import app.ads.InterstitialAdListener;
import app.listeners.AppsCheckedListener;
import app.listeners.BootloaderRebootListener;
import app.listeners.CancelAppsListener;
import app.listeners.MarketLinkListener;
import app.listeners.NavigationListener;
import app.listeners.RebootListener;
import app.listeners.RecoveryRebootListener;
import app.listeners.ResetFlagRunnable;
import app.listeners.ResetPrefsListener;
import app.listeners.RestartSystemUiListener;
import app.listeners.VersionDismissListener;
import app.listeners.ZygoteRestartListener;
import app.ui.settings.DashboardFragment;
import app.ui.settings.SettingsFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralrario.lsandroid.R;

import java.util.Locale;

/**
 * Main screen: the four tabs of the bottom navigation, the screens they open, the options menu with
 * the reboot choices, settings and reset, and the what's-new and our-apps prompts.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Both are opened at the start of onCreate, before anything reads them.
     */
    public SharedPreferences appPreferences, actScriptsPreferences;
    public final DeviceUtils helper = new DeviceUtils();
    /**
     * Set by the first back press on an empty back stack.
     */
    public boolean backPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        appPreferences = getSharedPreferences("app_preferences", MODE_PRIVATE);
        actScriptsPreferences = getSharedPreferences("act_scripts", MODE_PRIVATE);
        // setTheme must run before super.onCreate and setContentView to style the inflated views;
        // the default here is "dark".
        switch (appPreferences.getString("theme", "dark")) {
            case "light":
                setTheme(R.style.AppTheme_Light);
                break;
            case "dark":
                setTheme(R.style.AppTheme_Dark);
                break;
            case "amoled":
                setTheme(R.style.AppTheme_Amoled);
                break;
            // Any other stored value keeps the theme from the manifest.
            default:
        }
        // Updating the configuration before setContentView makes resources loaded after this use
        // English strings.
        if (appPreferences.getBoolean("force_english", false)) {
            Configuration configuration = getResources().getConfiguration();
            configuration.setLocale(Locale.ENGLISH);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // navbar_color defaults to false; when set, the navigation bar takes the light accent
        // color.
        if (appPreferences.getBoolean("navbar_color", false)) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.light_color_accent));
        }

        // Ads: the interstitial (after the cleaner's cleans and every tenth counted click) hides the
        // banner while it is open; the banner is sized to the screen in ad_view_container.
        MobileAds.initialize(this, AdsInitLogger.INSTANCE);
        AdManager adManager = new AdManager(null);
        // interstitial is a static field, so each onCreate replaces the ad the whole process
        // shares.
        AdManager.interstitial = new InterstitialAd(this);
        AdManager.interstitial.setAdUnitId(getString(R.string.interstitial_ad_id));
        AdManager.interstitial.setAdListener(new InterstitialAdListener(adManager));
        AdManager.interstitial.loadAd(new AdRequest.Builder().build());
        adManager.loadBanner(this, new AdView(this), findViewById(R.id.ad_view_container));

        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnNavigationItemSelectedListener(new NavigationListener(this));
        // On recreation the fragment manager restores the shown screen, so adding the dashboard
        // again would stack a second one; it stays off the back stack, so Back on it reaches the
        // double-press check.
        if (savedInstanceState == null) {
            showFragment(new DashboardFragment(), false, false, null);
        }

        // Any stored app_version other than "2.5", including the empty default on a first start,
        // shows the what's-new sheet, and the our-apps prompt then waits for a later start.
        if (!appPreferences.getString("app_version", "").equals("2.5")) {
            BottomSheetDialog whatsNew = new BottomSheetDialog(this);
            whatsNew.setContentView(R.layout.bottom_sheet_whats_new);
            whatsNew.findViewById(R.id.whats_new_dismiss).setOnClickListener(new VersionDismissListener(this, whatsNew));
            whatsNew.show();
        } else if (!appPreferences.getBoolean("apps_checked", false)) {
            // Every fifth start asks once more until the user has looked at the apps.
            int counter = appPreferences.getInt("show_my_apps_counter", 0) + 1;
            // The count is saved before the check. Example: a stored 4 becomes 5, which shows the
            // dialog; since 6, 7 and so on also pass counter >= 5, it appears on every later start
            // until apps_checked is set or a listener lowers the counter.
            appPreferences.edit().putInt("show_my_apps_counter", counter).apply();
            if (counter >= 5) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.our_apps)
                        .setMessage(R.string.our_apps_message)
                        .setPositiveButton(R.string.open, new MarketLinkListener(this))
                        .setNegativeButton(R.string.not_now, new AppsCheckedListener(this))
                        .setOnCancelListener(new CancelAppsListener(this))
                        .show();
            }
        }
    }

    /**
     * Replaces the shown screen; screens look views up through this activity, so only one may be
     * shown at a time.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack, boolean wizard, Bundle arguments) {
        // Null is allowed and leaves the fragment with no arguments.
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (appPreferences.getBoolean("show_animations", true)) {
            // The two-argument form sets no pop animations, so Back pops without one.
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        transaction.replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            // An unnamed entry; Back then restores the replaced screen.
            transaction.addToBackStack(null);
        }
        // commit() runs later on the main thread, and throws IllegalStateException if called after
        // the activity's state was saved.
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.reboot) {
            // Each risky action goes through confirm first, and its listener runs for both
            // buttons.
            confirm(R.string.reboot, new RebootListener(this));
        } else if (id == R.id.reboot_recovery) {
            confirm(R.string.reboot_recovery, new RecoveryRebootListener(this));
        } else if (id == R.id.reboot_bootloader) {
            confirm(R.string.reboot_bootloader, new BootloaderRebootListener(this));
        } else if (id == R.id.restart_systemui) {
            confirm(R.string.restart_systemui, new RestartSystemUiListener(this));
        } else if (id == R.id.soft_reboot) {
            confirm(R.string.soft_reboot, new ZygoteRestartListener(this));
        } else if (id == R.id.settings) {
            showFragment(new SettingsFragment(), true, false, null);
        } else if (id == R.id.action_reset_default) {
            confirm(R.string.reset_default, new ResetPrefsListener(this));
        } else {
            return super.onOptionsItemSelected(item);
        }
        // true marks the item handled, so it is not passed on.
        return true;
    }

    /**
     * The same listener is set for OK and Cancel; it receives the pressed button in its which
     * argument, BUTTON_POSITIVE or BUTTON_NEGATIVE, so it can tell them apart only through which.
     */
    private void confirm(int title, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(R.string.are_you_sure)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .show();
    }

    @Override
    public void onBackPressed() {
        // A non-empty back stack pops normally; on the root screen only a press made while
        // backPressedOnce is true leaves.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 || backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_SHORT).show();
        // new Handler() binds to this thread's looper, here the main one; ResetFlagRunnable runs
        // 2000 ms later.
        new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
    }
}
