package app.ui.settings;

import android.view.View;

import com.ralrario.lsandroid.R;

/**
 * Info button for the low RAM flag, passing its title and explanation strings.
 */
public final class LowRamInfoListener implements View.OnClickListener {
    public final RamManagerFragment fragment;

    public LowRamInfoListener(RamManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        c.c.b.c.a_2.k(this.fragment.activity, R.string.low_ram_flag, R.string.low_ram_flag_explanation);
    }
}
