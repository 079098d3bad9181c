package app.ui.settings;

import android.view.View;
import android.widget.Toast;

public final class ToastLongClickListener implements View.OnLongClickListener {
    public final AboutFragment fragment;

    public ToastLongClickListener(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returning false leaves the long press unconsumed, so other
        // handling may follow.
        Toast.makeText(this.fragment.activity, "ok ok", Toast.LENGTH_SHORT).show();
        return false;
    }
}
