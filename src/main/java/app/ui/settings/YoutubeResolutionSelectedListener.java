/*
 * Applies the video-resolution choice from a spinner and keeps it under the
 * "allow_higher_youtube_resolution" key. Position 0 stores "disabled" directly. Positions 1 to 5
 * hand the fragment's script runner a message and one row holding the key, the resolution label
 * and a script key.
 */
package app.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

public class YoutubeResolutionSelectedListener implements AdapterView.OnItemSelectedListener {
    public final MainTweaksFragment fragment;

    public YoutubeResolutionSelectedListener(MainTweaksFragment mainTweaksFragment) {
        this.fragment = mainTweaksFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A missing key reads as "disabled", so choosing position 0 on a fresh install changes
        // nothing and counts no click.
        if (position == 0 && !fragment.actScriptsPreferences.getString("allow_higher_youtube_resolution", "disabled").equals("disabled")) {
            fragment.actScriptsPreferences.edit().putString("allow_higher_youtube_resolution", "disabled").apply();
            if (fragment.appPreferences.getBoolean("show_toast", true))
                Snackbar.make(view, fragment.getString(R.string.activate_higher_resolution_disabled), Snackbar.LENGTH_SHORT).show();

            fragment.countClick();
        } else if (position == 1 && !fragment.actScriptsPreferences.getString("allow_higher_youtube_resolution", "disabled").equals("480p")) {
            // The row holds true, the preference key, the value to store and the script key, which
            // is the preference key joined to the label, for example
            // "allow_higher_youtube_resolution_480p".
            fragment.runScripts(fragment.getString(R.string.activate_480p_resolution), new Object[][]{{true, "allow_higher_youtube_resolution", "480p", "allow_higher_youtube_resolution_480p"}});
            fragment.countClick();
        } else if (position == 2 && !fragment.actScriptsPreferences.getString("allow_higher_youtube_resolution", "disabled").equals("720p")) {
            fragment.runScripts(fragment.getString(R.string.activate_720p_resolution), new Object[][]{{true, "allow_higher_youtube_resolution", "720p", "allow_higher_youtube_resolution_720p"}});
            fragment.countClick();
        } else if (position == 3 && !fragment.actScriptsPreferences.getString("allow_higher_youtube_resolution", "disabled").equals("1080p")) {
            fragment.runScripts(fragment.getString(R.string.activate_1080p_resolution), new Object[][]{{true, "allow_higher_youtube_resolution", "1080p", "allow_higher_youtube_resolution_1080p"}});
            fragment.countClick();
        } else if (position == 4 && !fragment.actScriptsPreferences.getString("allow_higher_youtube_resolution", "disabled").equals("1440p")) {
            fragment.runScripts(fragment.getString(R.string.activate_1440p_resolution), new Object[][]{{true, "allow_higher_youtube_resolution", "1440p", "allow_higher_youtube_resolution_1440p"}});
            fragment.countClick();
        } else if (position == 5 && !fragment.actScriptsPreferences.getString("allow_higher_youtube_resolution", "disabled").equals("4K")) {
            fragment.runScripts(fragment.getString(R.string.activate_4K_resolution), new Object[][]{{true, "allow_higher_youtube_resolution", "4K", "allow_higher_youtube_resolution_4K"}});
            fragment.countClick();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
