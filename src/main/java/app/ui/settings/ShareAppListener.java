/*
 * Builds a plain-text ACTION_SEND intent that holds the invite text followed by a space and a
 * store link. It keeps the intent in the about fragment's intent field and starts it.
 */
package app.ui.settings;

import android.content.Intent;
import android.view.View;

import com.ralrario.lsandroid.R;

// Click listener to share app.
public final class ShareAppListener implements View.OnClickListener {
    public final AboutFragment fragment;

    public ShareAppListener(final AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.intent = new Intent();
        fragment.intent.setAction(Intent.ACTION_SEND);
        String inviteText = fragment.getString(R.string.invite_text);
        fragment.intent.putExtra(Intent.EXTRA_TEXT, inviteText + " https://labs.xda-developers.com/store/app/com.example.lspeedandroid");
        fragment.intent.setType("text/plain");
        fragment.startActivity(fragment.intent);
    }
}
