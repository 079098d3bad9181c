/*
 * A single shared instance can be handed to any dialog button whose click needs no action of its
 * own.
 */
package app.listeners;

import android.content.DialogInterface;

// Does nothing
public final class EmptyClickListener implements DialogInterface.OnClickListener {
    public static final EmptyClickListener instance = new EmptyClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
