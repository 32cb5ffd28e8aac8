/*
 * Draws list-divider lines between grid cells and reserves room for them. The constructor takes
 * the drawable from the theme's listDivider attribute. getItemOffsets leaves a gap to the right of
 * and below each item, except along the last row and last column of a GridLayoutManager. onDraw
 * paints a horizontal strip under, and a vertical strip to the right of, every visible child. Both
 * the offsets and the strips use the divider's intrinsic width and height.
 */
package corner.style;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import rounded.corners.roundcorner.CornerStyleActivity;

public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;

    public DividerDecoration(CornerStyleActivity activity) {
        final int[] attrs = new int[]{android.R.attr.listDivider};
        TypedArray obtainStyledAttributes = activity.obtainStyledAttributes(attrs);
        divider = obtainStyledAttributes.getDrawable(0);
        // A TypedArray from obtainStyledAttributes must be recycled once the drawable has been
        // read.
        obtainStyledAttributes.recycle();
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int itemPosition = params.getViewAdapterPosition();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Stays -1 for other layout managers; each branch below checks for GridLayoutManager
        // first, so the modulo never runs with it.
        int spanCount = -1;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            spanCount = manager.getSpanCount();
        }
        int childCount = parent.getAdapter().getItemCount();
        // With 10 items and 4 spans, 10 - 10 % 4 = 8, so positions 8 and 9 form the last row and
        // get only a right gap. This branch is tested first, so a last-row item in the last column
        // keeps its right gap.
        if(parent.getLayoutManager() instanceof GridLayoutManager
                && (itemPosition>=(childCount-childCount%spanCount))){
            // 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }else if(parent.getLayoutManager() instanceof GridLayoutManager
                && (itemPosition+1)%spanCount==0){
            // 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int childCount = parent.getChildCount();

        for(int i=0; i<childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // Extending by the divider width makes the horizontal strip also fill the corner where
            // it meets the vertical strip of the same cell.
            int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }

        childCount = parent.getChildCount();
        for(int i=0; i<childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left = child.getRight() + params.rightMargin;
            int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
