/*
 * Holds one corner row's checkbox and label so recycled rows skip view lookups.
 */
package dorvenia;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CornerItemHolder {
    public CheckBox checkBox;
    public TextView label;
}
