/*
 * Binds the cards held by a CardManager into RecyclerView rows, one row for each entry of its
 * cards list. Each row shows the card title, and the card's visible flag picks the sign icon and
 * the text colour. A click on the icon goes to a CardClickListener of kind 0, which flips that
 * flag and asks the adapter to rebind the row.
 */
package app.search.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.CardManager;
import com.welrovan.oreo.R;

public final class CardAdapter extends RecyclerView.Adapter {
    public final CardManager cardManager;

    public CardAdapter(CardManager cardManager) {
        this.cardManager = cardManager;
    }

    @Override
    public final int getItemCount() {
        return cardManager.cards.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CardViewHolder cardViewHolder = (CardViewHolder) viewHolder;
        CardItem cardItem = (CardItem) this.cardManager.cards.get(i);
        cardViewHolder.title.setText(cardItem.title);
        boolean z = cardItem.visible;
        TextView textView = cardViewHolder.title;
        ImageView imageView = cardViewHolder.sign;
        // Visible cards get the display icon and dark grey text; hidden cards get the hide icon
        // and light grey text.
        if (z) {
            imageView.setImageResource(R.drawable.item_display);
            textView.setTextColor(Color.parseColor("#ff666666"));
        } else {
            imageView.setImageResource(R.drawable.item_hide);
            textView.setTextColor(Color.parseColor("#ffcccccc"));
        }
        imageView.setOnClickListener(new CardClickListener(this, cardItem, 0, cardViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CardViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_manager_item, viewGroup, false));
    }
}
