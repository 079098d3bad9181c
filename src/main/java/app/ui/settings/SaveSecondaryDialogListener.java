package app.ui.settings;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Objects;

// Copies the trimmed input, if not empty, into the
// secondaryServerInput field and saves minfree; then counts the click.
public final class SaveSecondaryDialogListener implements DialogInterface.OnClickListener {

    public final AppListFragment fragment;
    public final EditText input;

    public SaveSecondaryDialogListener(AppListFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Objects.requireNonNull(fragment);
        // Blank or whitespace-only input leaves the field and minfree untouched. The field is set
        // before saveMinfree runs.
        if (!input.getText().toString().trim().equals("")) {
            fragment.secondaryServerInput.setText(input.getText().toString().trim());
            fragment.saveMinfree();
        }
        // The click is counted on every OK, including blank input.
        fragment.countClick();
    }
}
