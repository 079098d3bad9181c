/*
 * Persists the boot-delay spinner choice under boot_service_delay in the fragment's preferences,
 * storing the selected position itself as the value. SettingsFragment selects the spinner position
 * from that same key, so the spinner entries and the stored numbers must stay aligned in both
 * places.
 */
package app.ui.settings;

import android.view.View;
import android.widget.AdapterView;

public class BootDelayListener implements AdapterView.OnItemSelectedListener {

    /**
     * The preferences field is read at selection time, so it must be assigned before this listener
     * can fire; SettingsFragment assigns it before attaching the listener.
     */
    public final SettingsFragment fragment;

    public BootDelayListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Each branch compares with the stored value, read with default 2, and writes only on
        // change. For example, with no key saved, choosing position 2 writes nothing because the
        // default already equals 2.
        if (position == 0) {
            if (fragment.preferences.getInt("boot_service_delay", 2) != 0) {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so later getInt calls see the new value.
                fragment.preferences.edit().putInt("boot_service_delay", 0).apply();
                return;
            }
            return;
        }
        int sec;
        if (position == 1) {
            if (fragment.preferences.getInt("boot_service_delay", 2) != 1) {
                sec = 1;
                fragment.preferences.edit().putInt("boot_service_delay", sec).apply();
                return;
            }
            return;
        }
        if (position == 2) {
            if (fragment.preferences.getInt("boot_service_delay", 2) != 2) {
                sec = 2;
                fragment.preferences.edit().putInt("boot_service_delay", sec).apply();
                return;
            }
            return;
        } else if (position == 3) {
            if (fragment.preferences.getInt("boot_service_delay", 2) != 3) {
                sec = 3;
                fragment.preferences.edit().putInt("boot_service_delay", sec).apply();
                return;
            }
            return;
        } else if (position == 4) {
            if (fragment.preferences.getInt("boot_service_delay", 2) != 4) {
                sec = 4;
                fragment.preferences.edit().putInt("boot_service_delay", sec).apply();
                return;
            }
            return;
        } else if (position != 5 || fragment.preferences.getInt("boot_service_delay", 2) == 5) {
            return;
        }
        sec = 5;
        fragment.preferences.edit().putInt("boot_service_delay", sec).apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
