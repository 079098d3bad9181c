/*
 * Handles OK in the content-provider number dialog. The typed text is copied into the fragment's
 * contentProviderInput field before saveMinfree is called, so the field already holds the new
 * value when saving starts; countClick always runs last.
 */
package app.ui.settings;

import android.content.DialogInterface;
import android.widget.EditText;

public final class ContentProviderDialogListener implements DialogInterface.OnClickListener {
  public final AppListFragment fragment;
  /**
   * The dialog's own EditText, read only when OK is pressed, so edits made after the dialog opened
   * are included.
   */
  public final EditText input;

  public ContentProviderDialogListener(AppListFragment fragment, EditText input) {
    this.fragment = fragment;
    this.input = input;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    EditText text = this.input;

    // Blank or whitespace-only input leaves the stored value untouched; otherwise the trimmed text
    // is both shown and saved.
    if (!text.getText().toString().trim().equals("")) {
      fragment.contentProviderInput.setText(text.getText().toString().trim());
      fragment.saveMinfree();
    }

    // The click is counted whether or not anything was saved.
    fragment.countClick();
  }
}
