package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

import b.b.c.h_2.a_2;

// Click listener to confirm cleaning cache partition.
public final class CleanCacheConfirmListener implements View.OnClickListener {
    public final CleanerFragment fragment;

    public CleanCacheConfirmListener(final CleanerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Nothing is deleted here. Only the yes button leads on, through CacheCleanDialogListener,
        // and the no button has no listener.
        CleanerFragment fragment = this.fragment;
        a_2 builder = new a_2(fragment.activity);
        String message = fragment.getString(R.string.are_you_sure);
        builder.a.d = message;
        builder.c(android.R.string.yes, new CacheCleanDialogListener(fragment));
        builder.b(fragment.activity.getString(R.string.no), null);
        builder.e();
    }
}
