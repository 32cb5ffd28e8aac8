package touch;

import androidx.recyclerview.widget.RecyclerView;

/** Told when a list row is swiped away or dragged onto another row. */
public interface ItemTouchListener {
    void onItemDismiss(RecyclerView.ViewHolder viewHolder);

    /**
     * Called at each step of a drag as the row passes another one.
     */
    void onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);
}
