/*
 * Handles the buffer-size spinner of LnetOptimizerFragment. Each position maps to a Net_Buffers
 * value, and a selection acts only when it differs from the stored value.
 */
package app.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

public class NetBuffersSelectedListener implements AdapterView.OnItemSelectedListener {
    public final LnetOptimizerFragment fragment;

    public NetBuffersSelectedListener(LnetOptimizerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Default runs no script: it only rewrites the preference and shows a snackbar when
        // show_toast is on (true if unset). For example, with "Small" stored, picking position 0
        // stores "Default", and picking 1 again afterwards does nothing.
        if (position == 0 && !this.fragment.scriptPreferences.getString("Net_Buffers", "Default").equals("Default")) {
            fragment.scriptPreferences.edit().putString("Net_Buffers", "Default").apply();
            if (this.fragment.appPreferences.getBoolean("show_toast", true)) {
                Snackbar.make(view, this.fragment.getString(R.string.net_buffer_default), Snackbar.LENGTH_SHORT).show();
            }
            // countClick is called once for each change that is applied; unchanged selections skip
            // it.
            this.fragment.countClick();
        } else if (position == 1 && !this.fragment.scriptPreferences.getString("Net_Buffers", "Default").equals("Small")) {
            // Small and Big go through runScripts with a row naming the Net_Buffers key, its new
            // value and the script key that applyNetTweak recognises.
            fragment.runScripts(fragment.getString(R.string.net_buffer_small), new Object[][]{{true, "Net_Buffers", "Small", "Net_Buffers_Small"}});

            this.fragment.countClick();
        } else if (position == 2 && !this.fragment.scriptPreferences.getString("Net_Buffers", "Default").equals("Big")) {
            fragment.runScripts(fragment.getString(R.string.net_buffer_big), new Object[][]{{true, "Net_Buffers", "Big", "Net_Buffers_Big"}});
            this.fragment.countClick();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
