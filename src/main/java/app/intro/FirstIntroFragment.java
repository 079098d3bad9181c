/*
 * Static intro page that only inflates its first layout, passing false so the fragment machinery,
 * not the inflater, attaches the view to the container.
 */
package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ads.ActivityFragment;

import com.ralrario.lsandroid.R;

public class FirstIntroFragment extends ActivityFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_intro_first, container, false);
    }
}
