/*
 * Backs a list of corner-choice rows, each a checkbox with a label. Every row's checked state
 * starts from a comma-separated preference string and is held in the selected array.
 * CornerCheckListener updates that array when a box is toggled, and this class never writes the
 * preference back. Rows are recycled through a CornerItemHolder stored as the view tag.
 */
package dorvenia;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrovan.oreo.R;

import callback.LoadCallback;

import rounded.corners.roundcorner.Views.RippleView;

public final class CornerAdapter extends BaseAdapter {
    public final Context context;
    public final String[] items;
    public final Boolean[] selected;
    public final String[] savedSelection;

    public CornerAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        selected = new Boolean[items.length];
        // split drops the trailing empty string, so the default gives four entries; a stored
        // "true,false,true,true," gives true, false, true, true.
        savedSelection = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_corner_selected", "true,true,true,true,")
                .split(",");

        for (int i = 0; i < savedSelection.length; i++) {
            // Matching ignores case, so "TRUE" counts as checked, and any other text, including an
            // empty entry, counts as unchecked.
            if (savedSelection[i].equalsIgnoreCase("true")) {
                selected[i] = true;
            } else {
                selected[i] = false;
            }
        }
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int i) {
        // Rows carry no item object; callers must use the position with items or selected.
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        CornerItemHolder item;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_corner, parent, false);

            RippleView rippleView = (RippleView) convertView.findViewById(R.id.rv_corner_item);
            item = new CornerItemHolder();
            item.checkBox = (CheckBox) convertView.findViewById(R.id.cb_choose_corner);
            item.label = (TextView) convertView.findViewById(R.id.tv_corner_position);
            rippleView.rippleListener = new LoadCallback(item, 6);

            convertView.setTag(item);
        } else {
            item = (CornerItemHolder) convertView.getTag();
        }

        // The old listener is removed first, so setChecked on a recycled row does not write into
        // the slot of the position that row showed before. A slot left null because the preference
        // had fewer entries than items shows as unchecked.
        item.checkBox.setOnCheckedChangeListener(null);
        // Reads selected, so unsaved toggles survive when a row is rebound.
        item.checkBox.setChecked(Boolean.TRUE.equals(selected[position]));
        item.checkBox.setOnCheckedChangeListener(new CornerCheckListener(this, position));
        item.label.setText(items[position]);
        return convertView;
    }
}
