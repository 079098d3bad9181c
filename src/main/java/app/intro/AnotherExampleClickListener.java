/*
 * Click handler for an intro help button: each click opens an info dialog with the another-example
 * title and explanation, shown over the owning fragment's activity.
 */
package app.intro;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public class AnotherExampleClickListener implements View.OnClickListener {
    public final SecondIntroFragment fragment;

    public AnotherExampleClickListener(SecondIntroFragment secondIntroFragment) {
        fragment = secondIntroFragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.another_example, R.string.another_example_explanation);
    }
}
