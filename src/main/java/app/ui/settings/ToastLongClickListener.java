package app.ui.settings;

import android.view.View;
import android.widget.Toast;

public final class ToastLongClickListener implements View.OnLongClickListener {
    public final AboutFragment activity;

    public ToastLongClickListener(AboutFragment aboutFragment) {
        this.activity = aboutFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // 0 is Toast.LENGTH_SHORT. Returning false leaves the long press unconsumed, so other
        // handling may follow.
        Toast.makeText(this.activity.activity, "ok ok", 0).show();
        return false;
    }
}
