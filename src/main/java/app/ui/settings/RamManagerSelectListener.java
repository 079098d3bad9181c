/*
 * Spinner listener that applies the RAM manager mode chosen in an AppListFragment. Positions 0 to
 * 3 stand for Default, Multitasking, Balanced and Gaming. Each branch acts only if the stored
 * RAM_Manager value differs from that mode. Reselecting the current mode, or any position above 3,
 * therefore does nothing.
 */
package app.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

public class RamManagerSelectListener implements AdapterView.OnItemSelectedListener {

    public final AppListFragment fragment;

    public RamManagerSelectListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Default is written straight to preferences without running scripts. A missing
        // RAM_Manager value counts as Default, so position 0 does nothing until another mode has
        // been stored. The snackbar is shown only when show_toast is on, and it counts as on when
        // absent.
        if (position == 0 && !this.fragment.scriptPreferences.getString("RAM_Manager", "Default").equals("Default")) {
            this.fragment.scriptPreferences.edit().putString("RAM_Manager", "Default").apply();
            if (this.fragment.appPreferences.getBoolean("show_toast", true)) {
                Snackbar.make(view, this.fragment.getString(R.string.ram_manager_default), Snackbar.LENGTH_SHORT).show();
            }
            this.fragment.countClick();
        } else if (position == 1 && !this.fragment.scriptPreferences.getString("RAM_Manager", "Default").equals("Multitasking")) {
            // Before any non-default mode is applied, the minfree and lmk_fast_run entries are
            // removed, so those stored values are gone before the new mode's scripts are
            // requested.
            this.fragment.scriptPreferences.edit().remove("minfree").apply();
            this.fragment.scriptPreferences.edit().remove("lmk_fast_run").apply();
            // Unlike position 0, this branch does not write RAM_Manager itself. The key and the
            // new value are passed only inside the entry given to runScripts, and the next two
            // branches work the same way.
            this.fragment.runScripts(this.fragment.getString(R.string.ram_manager_multitask), new Object[][]{new Object[]{true, "RAM_Manager", "Multitasking", "RAM_Manager_Multitasking"}});
            this.fragment.countClick();
        } else if (position == 2 && !this.fragment.scriptPreferences.getString("RAM_Manager", "Default").equals("Balanced")) {
            this.fragment.scriptPreferences.edit().remove("minfree").apply();
            this.fragment.scriptPreferences.edit().remove("lmk_fast_run").apply();
            this.fragment.runScripts(this.fragment.getString(R.string.ram_manager_balanced), new Object[][]{new Object[]{true, "RAM_Manager", "Balanced", "RAM_Manager_Balanced"}});
            this.fragment.countClick();
        } else if (position == 3 && !this.fragment.scriptPreferences.getString("RAM_Manager", "Default").equals("Gaming")) {
            this.fragment.scriptPreferences.edit().remove("minfree").apply();
            this.fragment.scriptPreferences.edit().remove("lmk_fast_run").apply();
            this.fragment.runScripts(this.fragment.getString(R.string.ram_manager_gaming), new Object[][]{new Object[]{true, "RAM_Manager", "Gaming", "RAM_Manager_Gaming"}});
            this.fragment.countClick();
        }
    }

    /**
     * Clearing the selection leaves the stored mode and the scripts untouched.
     */
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
