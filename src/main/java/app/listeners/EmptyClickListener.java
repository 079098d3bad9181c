package app.listeners;

import android.content.DialogInterface;

import com.ralrario.lsandroid.activities.AppIntroductionActivity;

// Does nothing beyond reading the intro activity's static value
public final class EmptyClickListener implements DialogInterface.OnClickListener {
    /**
     * The listener keeps no state, so this one shared instance can serve every dialog that uses
     * it.
     */
    public static final EmptyClickListener instance = new EmptyClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int DEFAULT_VALUE = AppIntroductionActivity.DEFAULT_VALUE;
    }
}
