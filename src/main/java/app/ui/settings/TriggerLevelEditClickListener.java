package app.ui.settings;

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
        // Gravity 17 is Gravity.CENTER, which centres the number in the field.
        editText.setGravity(17);
        // The dialog opens prefilled with the current value, trimmed of surrounding whitespace.
        editText.setText(fragment.contentProviderInput.getText().toString().trim());
        // Input type 2 is InputType.TYPE_CLASS_NUMBER: plain digits, with no sign or decimal
        // point.
        editText.setInputType(2);
        AlertDialog.Builder viewBuilder = builder.setView(editText);
        // The confirm listener receives the EditText so it can read the typed value when OK is
        // pressed.
        viewBuilder.setPositiveButton(fragment.getString(R.string.ok), new ContentProviderDialogListener(fragment, editText));
        viewBuilder.setNegativeButton(fragment.getString(R.string.cancel), CancelClickListener2.INSTANCE);
        viewBuilder.show();
    }
}
