package app.listeners;

import android.content.DialogInterface;

import com.ralrario.lsandroid.activities.MainActivity;

import java.util.Objects;

public final class ResetPrefsListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public ResetPrefsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(activity);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.actScriptsPreferences.edit().clear().apply();
            // Restarting with the same intent and finishing this activity gives a fresh activity
            // that starts from the cleared preferences.
            activity.startActivity(activity.getIntent());
            activity.finish();
        }
    }
}
