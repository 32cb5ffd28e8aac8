/*
 * Keeps one row's checkbox in step with the adapter's selected array by storing the new state at
 * the position fixed when the listener was built; the change stays in memory only.
 */
package dorvenia;

import android.widget.CompoundButton;

public final class CornerCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CornerAdapter adapter;
    public final int position;

    public CornerCheckListener(CornerAdapter cornerAdapter, int position) {
        this.adapter = cornerAdapter;
        this.position = position;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Boolean[] selected = this.adapter.selected;
        selected[this.position] = Boolean.valueOf(isChecked);
    }
}
