/*
 * Lists corner-style drawables and marks the one applied. The constructor reads the applied
 * drawable id from default shared preferences, falling back to default_style. Each bind compares a
 * row's drawable id with selectedStyle, shows or hides its marker, and attaches a
 * StyleClickListener. That listener updates selectedStyle and selectedPosition and hands the new
 * id to the FloatingWindowManager.
 */
package corner.style;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

import dorvenia.FloatingWindowManager;

import rounded.corners.roundcorner.CornerStyleActivity;

public final class CornerStyleAdapter extends RecyclerView.Adapter {
    public final CornerStyleActivity activity;
    public final int[] styles;
    public final FloatingWindowManager presenter;
    public final DividerDecoration decoration;
    public final GridLayoutManager layoutManager;
    public int selectedStyle;
    /**
     * Adapter position of the marked row, set when a matching row binds or when a row is tapped;
     * the listener refreshes it to clear the old marker.
     */
    public int selectedPosition;

    public CornerStyleAdapter(CornerStyleActivity activity, int[] styles) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        selectedStyle = preferences.getInt("pref_style_selected", R.drawable.default_style);
        this.styles = styles;
        this.activity = activity;
        this.presenter = FloatingWindowManager.getInstance(activity);
        decoration = new DividerDecoration(activity);
        layoutManager = new GridLayoutManager(activity, 4);
    }

    @Override public int getItemCount() {
        // A null style array yields an empty grid instead of a crash.
        return styles != null ? styles.length : 0;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StyleViewHolder viewHolder = (StyleViewHolder) holder;
        int aStyle = styles[position];
        viewHolder.preview.setImageResource(aStyle);
        // With styles {a, b, c} and selectedStyle b, binding position 1 records selectedPosition 1
        // and shows its marker, while positions 0 and 2 hide theirs.
        if (aStyle == selectedStyle) {
            selectedPosition = position;
            viewHolder.appliedMarker.setVisibility(View.VISIBLE);
        } else {
            viewHolder.appliedMarker.setVisibility(View.GONE);
        }
        // Attached on every bind, so a recycled view always carries the style id and position of
        // the row it now shows.
        viewHolder.itemView.setOnClickListener(new StyleClickListener(this, aStyle, viewHolder, position));
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.item_corner_style, parent, false);
        return new StyleViewHolder(rootView);
    }
}
