/*
 * Bundles a NestedScrollView with five SettingRowBinding rows, each row holding the views of one
 * settings line; the constructor assigns each argument to the field of the same position, first to
 * fifth, and all fields stay final afterwards.
 */
package app.binding;

import androidx.core.widget.NestedScrollView;

public final class ScrollFiveRowsHolder {
    public final NestedScrollView scrollView;
    public final SettingRowBinding firstRow;
    public final SettingRowBinding secondRow;
    public final SettingRowBinding thirdRow;
    public final SettingRowBinding fourthRow;
    public final SettingRowBinding fifthRow;
    public ScrollFiveRowsHolder(NestedScrollView scrollView, SettingRowBinding first, SettingRowBinding second, SettingRowBinding third, SettingRowBinding fourth, SettingRowBinding fifth) {
        this.scrollView = scrollView;
        this.firstRow = first;
        this.secondRow = second;
        this.thirdRow = third;
        this.fourthRow = fourth;
        this.fifthRow = fifth;
    }
}
