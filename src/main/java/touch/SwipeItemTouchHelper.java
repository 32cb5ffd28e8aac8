/*
 * The public constructor builds the helper and its callback together. The callback is exposed as a
 * field so that callers set its flags and listener after construction. Every row may be dragged up
 * or down and swiped toward start or end. onMove always returns true, so the helper treats each
 * drag step as done and the listener must reorder the data itself.
 */
package touch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-dismiss and drag-to-reorder for a vertical list; what happens is up to the callback's
 * itemTouchListener. Dragging starts on long press only when longPressDragEnabled is set.
 */
public class SwipeItemTouchHelper extends ItemTouchHelper {
    public final SwipeCallback callback;

    public SwipeItemTouchHelper() {
        this(new SwipeCallback());
    }

    /**
     * Private, so the field and the callback handed to ItemTouchHelper are always the same object.
     */
    private SwipeItemTouchHelper(SwipeCallback callback) {
        super(callback);
        this.callback = callback;
    }

    public static class SwipeCallback extends ItemTouchHelper.Callback {
        public boolean longPressDragEnabled;
        /**
         * Swipe is on by default; long-press drag stays off until longPressDragEnabled is set.
         */
        public boolean itemViewSwipeEnabled = true;
        public ItemTouchListener itemTouchListener;

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // The same flags apply to every holder. START and END follow the layout direction, so
            // in right-to-left layouts they mean right and left.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            if (itemTouchListener != null) {
                itemTouchListener.onItemMove(source, target);
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The helper has already animated the row out; removing the item from the data is left
            // to onItemDismiss.
            if (itemTouchListener != null) {
                itemTouchListener.onItemDismiss(viewHolder);
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return longPressDragEnabled;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return itemViewSwipeEnabled;
        }
    }
}
