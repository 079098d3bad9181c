/*
 * Click handler for the intro example-tweak help button: each click opens an info dialog with that
 * tweak's title and explanation over the fragment's activity.
 */
package app.intro;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public final class ExampleTweakClickListener implements View.OnClickListener {
    public final SecondIntroFragment fragment;

    public ExampleTweakClickListener(SecondIntroFragment secondIntroFragment) {
        fragment = secondIntroFragment;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.showInfoDialog(fragment.activity, R.string.example_tweak, R.string.example_tweak_explanation);
    }
}
