package app.listeners;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralrario.lsandroid.activities.MainActivity;

/**
 * Holds the MainActivity it was created for; the reference is final and never reassigned.
 */
public final class NavigationListener implements BottomNavigationView.b_2 {
    public final MainActivity activity;
    public NavigationListener(MainActivity activity) {
        this.activity = activity;
    }
}
