/*
 * Dialog click handler that ends the introduction: whichever button was pressed, it sets
 * first_start to false in the activity's preferences, then starts MainActivity through the
 * activity's launchActivity method.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralrario.lsandroid.activities.AppIntroductionActivity;
import com.ralrario.lsandroid.activities.MainActivity;

public final class IntroFinishListener implements DialogInterface.OnClickListener {
    public final AppIntroductionActivity activity;
    public IntroFinishListener(AppIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.preferences.edit().putBoolean("first_start", false).apply();
        activity.launchActivity(new Intent(activity, MainActivity.class));
    }
}
