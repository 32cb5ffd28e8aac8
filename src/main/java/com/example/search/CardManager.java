/*
 * Keeps the search page's cards as CardItem objects sorted into a saved order, each with a visible
 * flag derived from a set of hidden ids in shared preferences. The constructor rebuilds the cards
 * from the ids it is given. apply then moves each card's view to that card's index in the
 * container and shows or hides it. save writes the list back. The editor reorders the same list by
 * drag, and closing it always runs save and then apply, so the stored state and the page stay
 * matched.
 */
package com.example.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.search.ui.CardAdapter;
import app.search.ui.CardItem;
import app.search.ui.CardOrderComparator;

/**
 * The search home page's cards (recent apps, hot words, top sites): their saved order and which
 * are shown. The editor lists them to hide, show and drag into another order.
 */
public final class CardManager {
    public static final String PREFS = "search_cards";
    public static final String KEY_ORDER = "card_order";
    public static final String KEY_HIDDEN = "card_hidden";

    public final Activity activity;
    /**
     * Holds one CardItem per id given to the constructor, in display order; the editor's adapter
     * and the drag swaps work on this very list.
     */
    public final ArrayList cards = new ArrayList();
    /**
     * Holds the ids as read from the preferences, or the default ids. save rebuilds it from cards,
     * after which it matches what was written.
     */
    public final ArrayList cardOrder = new ArrayList();
    private final LinearLayout container;
    /**
     * This array is index-aligned with the ids array: cardViewIds[i] is the view of ids[i].
     */
    private final int[] cardViewIds;

    /** ids and titles of the cards in their first order; cardViewIds the matching views. */
    public CardManager(Activity activity, LinearLayout container, String[] ids, int[] titles, int[] cardViewIds) {
        this.activity = activity;
        this.container = container;
        this.cardViewIds = cardViewIds;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, 0);
        String order = prefs.getString(KEY_ORDER, null);
        // A missing or empty value falls back to the given ids. For example, a saved
        // "hot_words,recent_apps,top_sites" splits into three ids in that order.
        if (order != null && order.length() > 0) {
            cardOrder.addAll(Arrays.asList(order.split(",")));
        } else {
            cardOrder.addAll(Arrays.asList(ids));
        }
        // When nothing has been saved yet, the set is empty and every card starts visible.
        Set<String> hidden = prefs.getStringSet(KEY_HIDDEN, new HashSet<String>());
        for (int i = 0; i < ids.length; i++) {
            // Cards are always built from the ids argument, never from the saved order, and
            // titles[i] must belong to ids[i].
            cards.add(new CardItem(ids[i], activity.getString(titles[i]), !hidden.contains(ids[i])));
        }
        Collections.sort(cards, new CardOrderComparator(this));
    }

    /** The card's view in the page, by the card id. */
    private View cardView(String id, String[] ids) {
        // This is a linear search over the few ids. An id that is not in the array gives null, and
        // apply skips that card.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(id)) {
                return container.findViewById(cardViewIds[i]);
            }
        }
        return null;
    }

    /** Puts the cards' views in the card order and shows only the visible ones. */
    public void apply(String[] ids) {
        for (int i = 0; i < cards.size(); i++) {
            CardItem card = (CardItem) cards.get(i);
            View view = cardView(card.id, ids);
            if (view == null) {
                continue;
            }
            // The view is removed and then reinserted at its card's index. The index is clamped to
            // the child count, so a short container appends instead of throwing. For example, if
            // only two other children remain, index 3 becomes 2.
            container.removeView(view);
            container.addView(view, Math.min(i, container.getChildCount()));
            view.setVisibility(card.visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Saves the order and the hidden cards. */
    public void save() {
        // cardOrder is rebuilt from cards, so in memory it matches the string written below.
        cardOrder.clear();
        Set<String> hidden = new HashSet<>();
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < cards.size(); i++) {
            CardItem card = (CardItem) cards.get(i);
            cardOrder.add(card.id);
            if (order.length() > 0) {
                order.append(',');
            }
            order.append(card.id);
            if (!card.visible) {
                hidden.add(card.id);
            }
        }
        // commit() writes synchronously and finishes before apply runs in the dismiss listener.
        activity.getSharedPreferences(PREFS, 0).edit()
                .putString(KEY_ORDER, order.toString())
                .putStringSet(KEY_HIDDEN, hidden)
                .commit();
    }

    /** Opens the card editor; closing it saves and applies the cards. */
    public void showEditor(final String[] ids) {
        // A null root is used here because the dialog supplies the parent layout for this view.
        View view = LayoutInflater.from(activity).inflate(R.layout.card_manager, null);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.card_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final CardAdapter adapter = new CardAdapter(this);
        list.setAdapter(adapter);
        // Only up and down drags are enabled. The swipe flags are 0, so swiping never removes a
        // card and onSwiped stays empty.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                // Each drag step exchanges the two positions in cards and tells the adapter, so
                // the list and the data move together.
                int a = from.getAdapterPosition();
                int b = to.getAdapterPosition();
                Collections.swap(cards, a, b);
                adapter.notifyItemMoved(a, b);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(list);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.search_card_manager_title)
                .setView(view)
                .setOnDismissListener(dialog -> {
                    save();
                    apply(ids);
                })
                .show();
    }
}
