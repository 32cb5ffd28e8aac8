/*
 * Keeps the title text and sign icon of one inflated card_manager_item row, so CardAdapter can
 * rebind the row without looking the views up again.
 */
package app.search.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final ImageView sign;

    public CardViewHolder(View view) {
        super(view);
        this.title = (TextView) view.findViewById(R.id.tv);
        this.sign = (ImageView) view.findViewById(R.id.search_item_sign);
        ImageView settingView = (ImageView) view.findViewById(R.id.search_config_setting);
    }
}
