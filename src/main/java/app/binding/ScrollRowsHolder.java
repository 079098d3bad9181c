/*
 * Pairs a NestedScrollView with two SettingRowBinding rows; the constructor stores each argument
 * in the matching final field, unchecked.
 */
package app.binding;

import androidx.core.widget.NestedScrollView;

public final class ScrollRowsHolder {
    public final NestedScrollView scrollView;
    public final SettingRowBinding firstRow;
    public final SettingRowBinding secondRow;
    public ScrollRowsHolder(NestedScrollView scrollView, SettingRowBinding first, SettingRowBinding second) {
        this.scrollView = scrollView;
        this.firstRow = first;
        this.secondRow = second;
    }
}
