/*
 * Applies the GPU optimizer mode picked in a spinner. Positions 0 to 3 map to the values default,
 * power_saving, balanced and performance under the gpu_optimizer key in the fragment's script
 * preferences. A branch acts only when the picked value differs from the stored one. It then
 * records the click through countClick and returns.
 */
package app.ui.settings;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.material.snackbar.Snackbar;
import com.ralrario.lsandroid.R;

public class GpuOptimizerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final GpuTunerFragment fragment;
    public GpuOptimizerItemSelectedListener(GpuTunerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        GpuTunerFragment gpu = this.fragment;

        // Default
        if (position == 0 && !gpu.scriptPrefs.getString("gpu_optimizer", "default").equals("default")) {
            // Default runs no script, so only the preference is rewritten. An unset key reads as
            // default, so picking position 0 before any other mode was chosen changes nothing.
            gpu.scriptPrefs.edit().putString("gpu_optimizer", "default").apply();
            if (gpu.preferences.getBoolean("show_toast", true)) {
                Snackbar.make(view, gpu.getString(R.string.gpu_optimizer_default), Snackbar.LENGTH_SHORT).show();
            }
            gpu.countClick();
            return;
        }

        // Power saving
        if (position == 1 && !gpu.scriptPrefs.getString("gpu_optimizer", "default").equals("power_saving")) {
            // The other modes go through runScripts with a feedback label and one row holding
            // true, the key, the value and a string name. Reselecting the mode already stored
            // skips the call.
            gpu.runScripts(gpu.getString(R.string.gpu_optimizer_power_saving), new Object[][]{{true, "gpu_optimizer", "power_saving", "gpu_optimizer_power_saving"}});
            gpu.countClick();
            return;
        }

        // Balanced
        if (position == 2 && !gpu.scriptPrefs.getString("gpu_optimizer", "default").equals("balanced")) {
            gpu.runScripts(gpu.getString(R.string.gpu_optimizer_balanced), new Object[][]{{true, "gpu_optimizer", "balanced", "gpu_optimizer_balanced"}});
            gpu.countClick();
            return;
        }

        // Performance
        if (position == 3 && !gpu.scriptPrefs.getString("gpu_optimizer", "default").equals("performance")) {
            gpu.runScripts(gpu.getString(R.string.gpu_optimizer_performance), new Object[][]{{true, "gpu_optimizer", "performance", "gpu_optimizer_performance"}});
            // Positions above 3 match no branch and are ignored.
            gpu.countClick();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
