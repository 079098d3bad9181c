/*
 * Click listener that makes the MainActivity hosting the given OtherFragment show a new
 * RecommendedFragment; getActivity must return a MainActivity or the cast fails.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

public final class OpenRecommendedListener implements View.OnClickListener {
    public final OtherFragment fragment;

    public OpenRecommendedListener(OtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).showFragment(new RecommendedFragment(), true, false, null);
    }
}
