/*
 * Settings screen that mirrors the app_preferences file into switches and spinners and gives each
 * control a listener that writes changes back. onCreateView only inflates the layout.
 * onViewCreated must follow, since it opens the preferences, looks up each control, restores saved
 * values and only then registers listeners. The preferences field and control fields are shared
 * with those listener classes, each of which receives this fragment.
 */
package app.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSpinner;

import app.ads.ScriptActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralrario.lsandroid.R;

public class SettingsFragment extends ScriptActivity {

    public SharedPreferences preferences;
    public MaterialButton testBootServiceButton;
    public AppCompatSpinner themeSpinner;
    public AppCompatSpinner bootDelaySpinner;
    public SwitchMaterial boostSchedulerNotificationSwitch;
    public SwitchMaterial fstrimSchedulerNotificationSwitch;
    public SwitchMaterial navBarColorSwitch;
    public SwitchMaterial showAnimationsSwitch;
    public SwitchMaterial forceEnglishSwitch;
    public SwitchMaterial showToastSwitch;
    public SwitchMaterial showFahrenheitSwitch;
    public SwitchMaterial applyOnBootSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        activity.setTitle(R.string.settings);

        // Enabling the options menu makes the host call onPrepareOptionsMenu below for this
        // fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_settings, container, false);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null for an id absent from the menu, so the host menu must contain all
        // three items or these calls throw.
        menu.findItem(R.id.reboot_menu).setVisible(false);
        menu.findItem(R.id.settings).setVisible(false);
        menu.findItem(R.id.action_reset_default).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get app preferences
        preferences = activity.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);

        // Find all ids for view components
        testBootServiceButton = activity.findViewById(R.id.test_boot_service);
        // Lookups go through the activity rather than the view argument. Each id must resolve
        // there, since a null result makes the setChecked and setSelection calls below throw
        // NullPointerException.
        themeSpinner = activity.findViewById(R.id.theme);
        bootDelaySpinner = activity.findViewById(R.id.boot_delay);
        boostSchedulerNotificationSwitch = activity.findViewById(R.id.boost_scheduler_notification);
        fstrimSchedulerNotificationSwitch = activity.findViewById(R.id.fstrim_scheduler_notification);
        navBarColorSwitch = activity.findViewById(R.id.nav_bar_color);
        showAnimationsSwitch = activity.findViewById(R.id.show_animations);
        forceEnglishSwitch = activity.findViewById(R.id.force_english);
        showToastSwitch = activity.findViewById(R.id.show_toast_and_snack);
        showFahrenheitSwitch = activity.findViewById(R.id.show_fahrenheit);
        applyOnBootSwitch = activity.findViewById(R.id.apply_on_boot);

        // Switches
        boostSchedulerNotificationSwitch.setChecked(preferences.getBoolean("boost_scheduler_notification", true));
        // Each switch reads its own key. On a fresh install both scheduler notifications,
        // animations, toasts and apply on boot start checked, and the rest start unchecked.
        fstrimSchedulerNotificationSwitch.setChecked(preferences.getBoolean("fstrim_scheduler_notification", true));
        navBarColorSwitch.setChecked(preferences.getBoolean("navbar_color", false));
        showAnimationsSwitch.setChecked(preferences.getBoolean("show_animations", true));
        forceEnglishSwitch.setChecked(preferences.getBoolean("force_english", false));
        showToastSwitch.setChecked(preferences.getBoolean("show_toast", true));
        showFahrenheitSwitch.setChecked(preferences.getBoolean("show_fahrenheit", false));
        applyOnBootSwitch.setChecked(preferences.getBoolean("apply_on_boot", true));


        // Maps the stored theme to a spinner position: light is 0, dark is 1, amoled is 2. A
        // missing key counts as dark, and an unknown string leaves the spinner at its initial
        // position.
        switch (preferences.getString("theme", "dark")) {
            case "dark":
                themeSpinner.setSelection(1);
                break;
            case "light":
                themeSpinner.setSelection(0);
                break;
            case "amoled":
                themeSpinner.setSelection(2);
                break;
        }
        // The stored delay is used directly as the spinner index, the inverse of
        // BootDelayListener, which stores the selected position. With nothing stored, position 2
        // is selected.
        bootDelaySpinner.setSelection(preferences.getInt("boot_service_delay", 2));


        // Listeners are attached only after saved state is applied, so the setChecked calls above
        // reach no listener. A spinner may still report its restored selection later;
        // BootDelayListener then finds the value unchanged and writes nothing.
        testBootServiceButton.setOnClickListener(new BootServiceStarter(this));
        boostSchedulerNotificationSwitch.setOnCheckedChangeListener(new BoostNotificationToggleListener(this));
        fstrimSchedulerNotificationSwitch.setOnCheckedChangeListener(new FstrimNotificationCheckListener(this));
        navBarColorSwitch.setOnCheckedChangeListener(new NavbarColorToggleListener(this));
        showAnimationsSwitch.setOnCheckedChangeListener(new ShowAnimationsCheckListener(this));
        forceEnglishSwitch.setOnCheckedChangeListener(new ForceEnglishListener(this));
        showToastSwitch.setOnCheckedChangeListener(new ShowToastCheckListener(this));
        showFahrenheitSwitch.setOnCheckedChangeListener(new FahrenheitToggleListener(this));
        applyOnBootSwitch.setOnCheckedChangeListener(new ApplyOnBootCheckedListener(this));
        themeSpinner.setOnItemSelectedListener(new ThemeSelectListener(this));
        bootDelaySpinner.setOnItemSelectedListener(new BootDelayListener(this));
    }

}
