/*
 * Spinner listener that stores the chosen theme in SettingsFragment's preferences and recreates
 * the activity.
 */
package app.ui.settings;

import android.view.View;
import android.widget.AdapterView;

/**
 * Positions 0, 1 and 2 map to light, dark and amoled; an absent "theme" counts as dark.
 */
public class ThemeSelectListener implements AdapterView.OnItemSelectedListener {

    public final SettingsFragment owner;

    public ThemeSelectListener(SettingsFragment owner) {
        this.owner = owner;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0 && !this.owner.preferences.getString("theme", "dark").equals("light")) {
            this.owner.preferences.edit().putString("theme", "light").apply();
            // This branch runs only when the stored theme differs. Selecting the current theme,
            // for example position 1 with no saved theme, neither writes nor recreates.
            this.owner.activity.recreate();
        } else if (position == 1 && !this.owner.preferences.getString("theme", "dark").equals("dark")) {
            this.owner.preferences.edit().putString("theme", "dark").apply();
            this.owner.activity.recreate();
        } else if (position == 2 && !this.owner.preferences.getString("theme", "dark").equals("amoled")) {
            this.owner.preferences.edit().putString("theme", "amoled").apply();
            this.owner.activity.recreate();
        }
    }

    /**
     * A cleared selection keeps the stored theme and does not recreate the activity.
     */
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
