/*
 * Lists the sidebar cards by title, with one check box per row backed by a boolean preference in
 * the default shared preferences. The preference key is CARD_PREF_PREFIX followed by the row
 * position. The title list sets the row count and labels. The RecyclerView only supplies the
 * context for those preferences. Unticking a box writes false and ticking writes true, and a card
 * with no stored value counts as shown. The enabled flag is read only in onBindViewHolder, so a
 * change to it shows only on rows bound afterwards.
 */
package adapter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

import java.util.ArrayList;

/**
 * The sidebar settings' card list: one row per card with a check box that shows or hides it.
 * Rows are greyed out and inert while the sidebar itself is off (enabled false).
 */
public final class SideBarItemAdapter extends RecyclerView.Adapter<SideBarItemAdapter.ItemHolder> {
    /**
     * Row 2 uses the key "pref_sidebar_card_shown_2". The titles must therefore be in card index
     * order, or a box would toggle another card's preference.
     */
    public static final String CARD_PREF_PREFIX = "pref_sidebar_card_shown_";

    public final ArrayList titles;
    public final RecyclerView recyclerView;
    /**
     * This defaults to false, so rows are dimmed and their boxes disabled until the flag is set
     * and the rows are bound again.
     */
    public boolean enabled;

    public SideBarItemAdapter(ArrayList titles, RecyclerView recyclerView) {
        this.titles = titles;
        this.recyclerView = recyclerView;
    }

    /** Whether card index (0 favorites, 1 memory, 2 battery, 3 storage, 4 news) is shown. */
    public static boolean isCardShown(SharedPreferences prefs, int index) {
        // A missing key reads as true, so each card shows until it is first unticked.
        return prefs.getBoolean(CARD_PREF_PREFIX + index, true);
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final CheckBox check;

        ItemHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.card_title);
            check = (CheckBox) view.findViewById(R.id.card_check);
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sidebar_card_config_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(recyclerView.getContext());
        holder.title.setText((CharSequence) titles.get(position));
        // Cleared before setChecked, because on a recycled row setChecked would otherwise fire the
        // previous row's listener and write this row's state under the other card's key.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(isCardShown(prefs, position));
        holder.check.setEnabled(enabled);
        // At 0.4 alpha a row appears greyed out, which matches its disabled check box.
        holder.itemView.setAlpha(enabled ? 1f : 0.4f);
        // The position is captured at bind time; the listener writes under this index until the
        // row is bound again.
        final int index = position;
        // apply() writes asynchronously, and isCardShown reading the same preferences sees the new
        // value at once.
        holder.check.setOnCheckedChangeListener((button, checked) ->
                prefs.edit().putBoolean(CARD_PREF_PREFIX + index, checked).apply());
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
