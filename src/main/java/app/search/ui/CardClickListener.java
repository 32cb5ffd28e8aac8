/*
 * Handles clicks for two unrelated lists, and kind decides how the untyped owner, target and
 * holder are cast. Kind 0 expects a CardAdapter, a CardItem and a CardViewHolder. Any other kind
 * expects a SelectAppsActivity, an AppCheckItem and an ImageView. Arguments that do not match the
 * kind fail with ClassCastException when clicked, not when the listener is built.
 */
package app.search.ui;

import android.view.View;
import android.widget.ImageView;

import com.welrovan.oreo.R;
import com.welrovan.select.activities.SelectAppsActivity;

import apps.AppCheckItem;

public final class CardClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object holder;

    public CardClickListener(Object obj, Object obj2, int i, Object obj3) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
        this.holder = obj3;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                CardAdapter adapter = (CardAdapter) owner;
                CardItem item = (CardItem) target;
                item.visible = !item.visible;
                // The position is read at click time rather than bind time, so the refreshed row
                // is the card's current row even after items have moved.
                adapter.notifyItemChanged(((CardViewHolder) holder).getAdapterPosition());
                return;
            // Any other kind flips the app's checked state, swaps the tick icon, and then notifies
            // adapterListener if one is set.
            default:
                SelectAppsActivity selectAppsActivity = (SelectAppsActivity) owner;
                AppCheckItem appCheckItem = (AppCheckItem) target;
                ImageView imageView = (ImageView) holder;
                appCheckItem.checked = !appCheckItem.checked;
                imageView.setImageResource(appCheckItem.checked ? R.drawable.app_check : R.drawable.app_uncheck);
                Runnable callback = selectAppsActivity.selectionCallback;
                if (callback != null) {
                    callback.run();
                    return;
                }
                return;
        }
    }
}
