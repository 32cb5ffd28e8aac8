package suggest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.search.CardManager;
import com.example.search.SearchActivity;
import com.welrovan.oreo.R;

import java.util.ArrayList;

import dorvenia.ActionClickListener;
import searchlist.AdapterClickPosition;
import searchmodel.SearchItem;

/**
 * Lists websites: the top sites on the home page, the sites matching the query while typing. A
 * click opens the row's url (ActionClickListener kind 1 reads it from the activity's searchItems,
 * which is kept equal to items).
 */
public final class SuggestionAdapter extends RecyclerView.Adapter<AdapterClickPosition> {
    public final CardManager homePageAdapter;
    public ArrayList items = new ArrayList();

    public SuggestionAdapter(CardManager homePageAdapter) {
        this.homePageAdapter = homePageAdapter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public AdapterClickPosition onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_site_item, parent, false);
        return new AdapterClickPosition(view);
    }

    @Override
    public void onBindViewHolder(AdapterClickPosition holder, int position) {
        // Holds only while the card manager's activity is a SearchActivity.
        SearchActivity activity = (SearchActivity) homePageAdapter.activity;
        // The click reads the activity's list, so it must be the one shown.
        activity.searchItems = items;
        SearchItem item = (SearchItem) items.get(position);
        // Rows without a title show their url.
        holder.title.setText(item.title != null ? item.title : item.url);
        if (item.iconUrl != null) {
            Glide.with(holder.icon).load(item.iconUrl).into(holder.icon);
        } else {
            // Clearing stops an earlier load for this recycled row from replacing the default
            // icon.
            Glide.with(holder.icon).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.search_site_default);
        }
        // Kind 1 is the open-url action; it reads the activity's list set above.
        holder.itemView.setOnClickListener(new ActionClickListener(1, this, holder));
    }
}
