/*
 * Toggles the trim fragment's fstrim options section on each click. When the section is shown, the
 * arrow rotates back to 0 degrees over 500 ms and the section is hidden. Otherwise the arrow
 * rotates to 180 degrees and the section appears.
 */
package app.ui.settings;

import android.util.AndroidRuntimeException;
import android.view.View;

// Toggle visibility of TRIM options card.
public final class ToggleCardVisibilityListener implements View.OnClickListener {
    public final TrimFragment fragment;

    public ToggleCardVisibilityListener(final TrimFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.fstrimOptionsLayout.isShown()) {
            try {
                fragment.arrowImage.animate().rotation(0.0F).setDuration(500L).start();
            } catch (AndroidRuntimeException e) {
                e.printStackTrace();
            }

            fragment.fstrimOptionsLayout.setVisibility(View.GONE);
        } else {
            try {
                fragment.arrowImage.animate().rotation(180.0F).setDuration(500L).start();
            } catch (AndroidRuntimeException e) {
                e.printStackTrace();
            }

            fragment.fstrimOptionsLayout.setVisibility(View.VISIBLE);
        }
    }
}
