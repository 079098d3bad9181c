/*
 * Static helpers used across screens: an OK-only info dialog from two string resources, opening a
 * URL with an ACTION_VIEW intent, and hiding the soft keyboard.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

/**
 * Info dialogs, links and the soft keyboard.
 */
public final class AppUtils {

    /**
     * An AlertDialog with the title, the message and an OK button that dismisses it.
     */
    public static void showInfoDialog(Context context, int titleRes, int msgRes) {
        // Both ids are string resources; the dialog is built and shown in one chain.
        new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(msgRes)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void openUrl(Context context, String url) {
        // Uri.parse does not validate, and startActivity throws ActivityNotFoundException when no
        // app handles the URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Hides the keyboard from the view that has focus in the activity, or from its window.
     */
    public static void hideKeyboard(Context context) {
        // Throws ClassCastException if the context is not an Activity.
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, the decor view still supplies the window token.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
