/*
 * Finds the title view of one hot_word_item chip once, when the chip is inflated.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

/**
 * One hot word chip.
 */
public final class HotWordViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;

    public HotWordViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.hot_word_title);
    }
}
