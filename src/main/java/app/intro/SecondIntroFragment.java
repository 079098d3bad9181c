/*
 * Intro page with three help buttons. The layout is inflated first, and once the view exists each
 * button is looked up and given its own listener. Each listener opens an info dialog that
 * describes one tweak.
 */
package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;

import app.ads.ActivityFragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.ralrario.lsandroid.R;

public class SecondIntroFragment extends ActivityFragment {

    public AppCompatImageButton exampleButton, anotherExampleButton, moreExampleButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_app_intro_second, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SwitchMaterial moreExampleSwitch = activity.findViewById(R.id.more_example_tweak);
        AppCompatSpinner exampleSpinner = activity.findViewById(R.id.example_tweak);
        AppCompatSpinner anotherExampleSpinner = activity.findViewById(R.id.another_example_tweak);
        // The buttons are kept in fields and looked up through the activity; findViewById returns
        // null for an absent id, which would make the setOnClickListener calls below throw.
        exampleButton = activity.findViewById(R.id.example);
        anotherExampleButton = activity.findViewById(R.id.another_example);
        moreExampleButton = activity.findViewById(R.id.more_example);

        // Each listener receives this fragment rather than the activity and reads
        // fragment.activity only when a click arrives.
        exampleButton.setOnClickListener(new ExampleTweakClickListener(this));

        anotherExampleButton.setOnClickListener(new AnotherExampleClickListener(this));

        moreExampleButton.setOnClickListener(new MoreExampleClickListener(this));
    }
}
