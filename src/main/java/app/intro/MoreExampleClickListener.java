/*
 * Click handler for an intro help button: each click opens an info dialog with the more-example
 * title and explanation over the fragment's activity.
 */
package app.intro;

import android.view.View;

import com.ralrario.lsandroid.R;

import app.util.AppUtils;

public class MoreExampleClickListener implements View.OnClickListener {
    public final SecondIntroFragment fragment;

    public MoreExampleClickListener(SecondIntroFragment secondIntroFragment) {
        fragment = secondIntroFragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showInfoDialog(fragment.activity, R.string.more_example, R.string.more_example_explanation);
    }
}
