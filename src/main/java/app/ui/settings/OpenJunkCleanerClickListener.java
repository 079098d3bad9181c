package app.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

// Click listener to navigate to Junk cleaner.
public final class OpenJunkCleanerClickListener implements View.OnClickListener {
    public final CleanerFragment fragment;

    public OpenJunkCleanerClickListener(final CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // CleanerWorkFragment receives cleaner set to junk_cleaner in its bundle; the host activity
        // must be a MainActivity.
        Bundle bundle = new Bundle();
        bundle.putString("cleaner", "junk_cleaner");
        ((MainActivity) fragment.activity).showFragment(new CleanerWorkFragment(), true, false, bundle);
    }
}
