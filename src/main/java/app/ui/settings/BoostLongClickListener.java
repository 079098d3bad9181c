/*
 * Answers a long press on the boost control with an info dialog that pairs the boost title with
 * its explanation, using the owning tweaks fragment's context.
 */
package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;
import app.util.AppUtils;

public final class BoostLongClickListener implements View.OnLongClickListener {
    public final MainTweaksFragment fragment;

    public BoostLongClickListener(MainTweaksFragment mainTweaksFragment) {
        this.fragment = mainTweaksFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        AppUtils.showInfoDialog(this.fragment.context, R.string.boost_now, R.string.boost_now_explanation);
        // Consumed, so releasing the finger does not also boost.
        return true;
    }
}
