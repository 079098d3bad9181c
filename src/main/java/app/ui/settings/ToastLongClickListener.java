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
        // Returning false leaves the long press unconsumed, so other
        // handling may follow.
        Toast.makeText(this.activity.activity, "ok ok", Toast.LENGTH_SHORT).show();
        return false;
    }
}
