/*
 * Toggles the app list fragment's advanced options section on each click. When the section is
 * shown, the arrow turns back to 0 degrees over 500 ms and the section is hidden. Otherwise the
 * arrow turns to 180 degrees and the section appears.
 */
package app.ui.settings;

import android.util.AndroidRuntimeException;
import android.view.View;

// Click listener for expandable cards.
public final class ExpandCollapseListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public ExpandCollapseListener(final AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // isShown also requires every ancestor to be visible, so a hidden parent makes this branch
        // open the section.
        if (fragment.advancedOptionsLayout.isShown()) {
            try {
                fragment.arrowImage.animate().rotation(0.0F).setDuration(500L).start();
            } catch (AndroidRuntimeException e) {
                e.printStackTrace();
            }

            fragment.advancedOptionsLayout.setVisibility(View.GONE);
        } else {
            try {
                fragment.arrowImage.animate().rotation(180.0F).setDuration(500L).start();
            } catch (AndroidRuntimeException e) {
                e.printStackTrace();
            }

            fragment.advancedOptionsLayout.setVisibility(View.VISIBLE);
        }
    }
}
