package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

/**
 * Info button for the foreground apps option, passing its title and explanation strings.
 */
public final class ForegroundAppsInfoListener implements View.OnClickListener {
    public final RamManagerFragment fragment;

    public ForegroundAppsInfoListener(RamManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        c.c.b.c.a_2.k(this.fragment.activity, R.string.foreground_apps, R.string.foreground_app_explanation);
    }
}
