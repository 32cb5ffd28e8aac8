/*
 * Binds the words list, whose elements must be HotWordInfo, as hot_word_item chips that show only
 * each word's title. A click goes to a ClickDispatcher of kind 2 given this adapter and the
 * holder. The owner CardManager is stored and this adapter never reads it. The words list is
 * public, and getItemCount reads its current size.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.CardManager;
import com.example.search.model.HotWordInfo;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.ClickDispatcher;

import java.util.ArrayList;

/**
 * Shows the hot words the activity holds now; a click opens the word's link (ClickDispatcher
 * kind 2 reads it from the activity by position).
 */
public final class HotWordAdapter extends RecyclerView.Adapter<HotWordViewHolder> {
    public final CardManager owner;
    public ArrayList words = new ArrayList();

    public HotWordAdapter(CardManager owner) {
        this.owner = owner;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public HotWordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotWordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HotWordViewHolder holder, int position) {
        // Any element of words that is not a HotWordInfo throws ClassCastException at bind.
        holder.title.setText(((HotWordInfo) words.get(position)).title);
        // Setting the listener on every bind replaces the one a recycled chip had for its previous
        // word.
        holder.itemView.setOnClickListener(new ClickDispatcher(2, this, holder));
    }
}
