/*
 * Reads the fragment's memoryInformationLayout and memoryArrowImage at click time. The panel's
 * current visibility is the only state, so successive clicks alternate between the two branches.
 */
package app.ui.settings;

import android.util.AndroidRuntimeException;
import android.view.View;

// Toggles the memory information layout and rotates the arrow to match.
public final class ExpandToggleListener implements View.OnClickListener {

    public final AppListFragment fragment;

    public ExpandToggleListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // isShown() also requires every ancestor to be visible, so a panel inside a hidden parent
        // counts as hidden and a click sets it VISIBLE.
        if (fragment.memoryInformationLayout.isShown()) {
            try {
                // An AndroidRuntimeException from starting the 500 ms rotation is only printed, so
                // the visibility change below still happens.
                fragment.memoryArrowImage.animate().rotation(0.0f).setDuration(500L).start();
            } catch (AndroidRuntimeException e) {
                e.printStackTrace();
            }
            fragment.memoryInformationLayout.setVisibility(View.GONE);
        } else {
            try {
                fragment.memoryArrowImage.animate().rotation(180.0f).setDuration(500L).start();
            } catch (AndroidRuntimeException e) {
                e.printStackTrace();
            }
            fragment.memoryInformationLayout.setVisibility(View.VISIBLE);
        }
    }
}
