/*
 * Bundles a NestedScrollView with nine SettingRowBinding rows for one scrolling screen of settings
 * lines, giving callers named access to each row. The fields are public and final, so they are
 * fixed once constructed and are read directly rather than through getters.
 */
package app.binding;

import androidx.core.widget.NestedScrollView;

import com.ralrario.lsandroid.utils.WaveLoadingView;

public final class ScrollNineRowsWaveHolder {
    public final NestedScrollView scrollView;
    public final SettingRowBinding firstRow;
    public final SettingRowBinding secondRow;
    public final SettingRowBinding thirdRow;
    public final SettingRowBinding fourthRow;
    public final SettingRowBinding fifthRow;
    public final SettingRowBinding sixthRow;
    public final SettingRowBinding seventhRow;
    public final SettingRowBinding eighthRow;
    public final SettingRowBinding ninthRow;
    /**
     * Rows are assigned strictly by position, from the first argument to firstRow through the
     * ninth to ninthRow, so swapping two arguments swaps the rows callers see; nothing is
     * null-checked.
     */
    public ScrollNineRowsWaveHolder(NestedScrollView scrollView,
                             SettingRowBinding first,
                             SettingRowBinding second,
                             SettingRowBinding third,
                             SettingRowBinding fourth,
                             SettingRowBinding fifth,
                             SettingRowBinding sixth,
                             SettingRowBinding seventh,
                             SettingRowBinding eighth,
                             SettingRowBinding ninth,
                             WaveLoadingView wave) {
        this.scrollView = scrollView;
        this.firstRow = first;
        this.secondRow = second;
        this.thirdRow = third;
        this.fourthRow = fourth;
        this.fifthRow = fifth;
        this.sixthRow = sixth;
        this.seventhRow = seventh;
        this.eighthRow = eighth;
        this.ninthRow = ninth;
    }
}
