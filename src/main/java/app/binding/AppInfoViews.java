/*
 * Groups a NestedScrollView with five TextViews so they can be passed around as one object; every
 * field is final and set only by the constructor, which stores each argument as given without
 * checks.
 */
package app.binding;

import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

public final class AppInfoViews {
    public final NestedScrollView scrollView;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;
    public AppInfoViews(NestedScrollView scrollView, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText) {
        this.scrollView = scrollView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }
}
