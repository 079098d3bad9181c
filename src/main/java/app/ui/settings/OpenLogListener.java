/*
 * Click listener that makes the MainActivity hosting the given OtherFragment show a new
 * LogViewFragment; getActivity must return a MainActivity or the cast fails.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

public final class OpenLogListener implements View.OnClickListener {
    public final OtherFragment fragment;

    public OpenLogListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).showFragment(new LogViewFragment(), true, false, null);
    }
}
