/*
 * Opens a dialog holding a centred, number-only EditText prefilled with the trimmed text of the
 * AppListFragment's contentProviderInput. OK hands the fragment and that EditText to a
 * ContentProviderDialogListener, and Cancel uses the shared
 * ContentProviderCancelListener.INSTANCE.
 */
package app.ui.settings;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralrario.lsandroid.R;

public final class TriggerLevelEditClickListener implements View.OnClickListener {
    public final AppListFragment fragment;

    public TriggerLevelEditClickListener(AppListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        EditText editText = new EditText(fragment.activity);
        // Centres the number in the field.
        editText.setGravity(Gravity.CENTER);
        editText.setText(fragment.contentProviderInput.getText().toString().trim());
        // Plain digits, with no sign or decimal point.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // setView returns the same builder, so viewBuilder and builder are one object.
        AlertDialog.Builder viewBuilder = builder.setView(editText);
        // The listener gets this EditText directly, because it is not stored on the fragment.
        viewBuilder.setPositiveButton(fragment.getString(R.string.ok), new ContentProviderDialogListener(fragment, editText));
        viewBuilder.setNegativeButton(fragment.getString(R.string.cancel), ContentProviderCancelListener.INSTANCE);
        viewBuilder.show();
    }
}
