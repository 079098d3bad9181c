/*
 * A click on an AppListFragment control opens a number dialog for visibleAppInput; OK goes to
 * VisibleAppDialogListener and Cancel to the shared VisibleAppCancelListener.
 */
package app.ui.settings;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ralrario.lsandroid.R;

import androidx.appcompat.app.AlertDialog;

// Click listener to open a dialog for editing the value.
public final class VisibleAppDialogOpener implements View.OnClickListener {
    public final AppListFragment fragment;

    public VisibleAppDialogOpener(final AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Built on the fragment's activity field, which must be set at click time.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        EditText input = new EditText(fragment.activity);
        // Centered, digits-only input, prefilled with the current trimmed value.
        input.setGravity(Gravity.CENTER);
        input.setText(fragment.visibleAppInput.getText().toString().trim());
        // TYPE_CLASS_NUMBER selects a numeric keyboard.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setView(input);
        String buttonText = fragment.getString(R.string.ok);
        // VisibleAppDialogListener reads this same EditText on OK, so the builder and the listener
        // must share one instance.
        builder.setPositiveButton(buttonText, new VisibleAppDialogListener(fragment, input));
        buttonText = fragment.getString(R.string.cancel);
        // One shared instance, since cancelling needs no state.
        builder.setNegativeButton(buttonText, VisibleAppCancelListener.INSTANCE);
        // A new dialog and EditText are built on each click, so nothing typed carries over except
        // through visibleAppInput.
        builder.show();
    }
}
