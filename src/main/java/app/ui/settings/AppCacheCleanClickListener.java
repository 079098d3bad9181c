package app.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

import java.util.Objects;

import app.ads.ActivityFragment;

/**
 * Opens CleanerWorkFragment through MainActivity. The cast requires the host activity to be a
 * MainActivity.
 */
public final class AppCacheCleanClickListener implements View.OnClickListener {
    public final CleanerFragment owner;

    public AppCacheCleanClickListener(CleanerFragment cleanerFragment) {
        this.owner = cleanerFragment;
    }

    @Override
    public final void onClick(View view) {
        ActivityFragment activityFragment = this.owner;
        Objects.requireNonNull(activityFragment);
        Bundle bundle = new Bundle();
        // The "cleaner" argument passes "app_cache_cleaner" to CleanerWorkFragment in its arguments
        // bundle.
        bundle.putString("cleaner", "app_cache_cleaner");
        ((MainActivity) activityFragment.activity).showFragment(new CleanerWorkFragment(), true, false, bundle);
    }
}
