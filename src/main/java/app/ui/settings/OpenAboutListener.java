/*
 * Click listener that makes the MainActivity hosting the given OtherFragment show a new
 * AboutFragment; getActivity must return a MainActivity or the cast fails.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

public final class OpenAboutListener implements View.OnClickListener {
    public final OtherFragment fragment;

    public OpenAboutListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).showFragment(new AboutFragment(), true, false, null);
    }
}
