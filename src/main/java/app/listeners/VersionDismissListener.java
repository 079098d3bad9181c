package app.listeners;

import android.view.View;

import com.ralrario.lsandroid.activities.MainActivity;

public final class VersionDismissListener implements View.OnClickListener {
    public final MainActivity activity;
    public final c.c.b.c.i.d_2 dialog;
    public VersionDismissListener(MainActivity activity, c.c.b.c.i.d_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        b.b.c.q dialogRef = this.dialog;
        // The version string "2.5" is stored before the dialog is dismissed, so the saved value is
        // in place whatever dismissal triggers.
        activity.appPreferences.edit().putString("app_version", "2.5").apply();
        dialogRef.dismiss();
    }
}
