/*
 * Sets up the cleaner screen. Creation shows the action bar, sets the title and inflates the
 * layout. Once the view exists, the four cleaner buttons are found and each gets its own click
 * listener, built with this fragment. The reset-default menu entry is hidden on this screen.
 */
package app.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.ralrario.lsandroid.R;
import com.ralrario.lsandroid.activities.MainActivity;

import app.ads.ScriptActivity;

public class CleanerFragment extends ScriptActivity {
    public MaterialButton appCacheCleanerButton;
    public MaterialButton junkFilesCleanerButton;
    public MaterialButton cacheCleanerButton;
    public MaterialButton dalvikCacheCleanerButton;

    public ProgressDialog progressDialog;

    /**
     * The host activity is cast to MainActivity to reach its action bar. setHasOptionsMenu lets
     * this fragment receive menu callbacks such as onPrepareOptionsMenu below.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((MainActivity) activity).getSupportActionBar().show();

        // Set actionbar title
        activity.setTitle(R.string.cleaner);

        // Set option menu in actionbar
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.fragment_cleaner, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // The menu must already hold action_reset_default, since findItem returns null for a
        // missing id. The item is hidden before the superclass prepares the menu.
        menu.findItem(R.id.action_reset_default).setVisible(false);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init views
        appCacheCleanerButton = activity.findViewById(R.id.app_cache_cleaner);
        junkFilesCleanerButton = activity.findViewById(R.id.junk_files_cleaner);
        cacheCleanerButton = activity.findViewById(R.id.cache_cleaner);
        dalvikCacheCleanerButton = activity.findViewById(R.id.dalvik_cache_cleaner);

        // Set On Click Listeners
        appCacheCleanerButton.setOnClickListener(new AppCacheCleanClickListener(this));
        junkFilesCleanerButton.setOnClickListener(new OpenJunkCleanerClickListener(this));
        cacheCleanerButton.setOnClickListener(new CleanCacheConfirmListener(this));
        dalvikCacheCleanerButton.setOnClickListener(new RebootCleanClickListener(this));
    }
}
