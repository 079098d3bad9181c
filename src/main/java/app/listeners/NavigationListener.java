/*
 * Bottom-navigation handler for MainActivity that maps the selected menu item to a new instance of
 * the matching settings fragment and hands it to the activity's showFragment after clearing the
 * fragment back stack.
 */
package app.listeners;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.settings.CleanerFragment;
import app.ui.settings.DashboardFragment;
import app.ui.settings.OtherFragment;
import app.ui.settings.TweaksFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.activities.MainActivity;

public final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;
    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }

    // Each tab shows its top-level screen in place of the current one, with the previous tab's screens dropped.
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        Fragment tab;
        int id = item.getItemId();
        if (id == R.id.navigation_tweaks) {
            tab = new TweaksFragment();
        } else if (id == R.id.navigation_cleaner) {
            tab = new CleanerFragment();
        } else if (id == R.id.navigation_other) {
            tab = new OtherFragment();
        } else {
            tab = new DashboardFragment();
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
        this.activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        this.activity.showFragment(tab, false, false, null);
        // Returning true makes the bottom bar show the item as selected.
        return true;
    }
}
