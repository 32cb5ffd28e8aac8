/*
 * Sets up the sidebar card that hosts the tool list. It keeps the inner RecyclerView, clears the
 * card's side margins, gives it an 8 dp top margin, and adds a full-width bottom divider inset by
 * the blur margin. In sidebar mode 1 the divider blends the custom text colour into the blur
 * divider colour, or uses that colour alone when none is set. In other modes the root takes its
 * default style and the divider gets no background.
 */
package sidebar.panel;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.SidebarItemBaseView;

import theme.util.WallpaperUtils;
import utils.DisplayUtils;

public final class ToolListViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView toolList;

    public ToolListViewHolder(Context context, View view) {
        super(view);
        RelativeLayout toolListView = (RelativeLayout) view.findViewById(R.id.tool_list_view);
        this.toolList = (RecyclerView) view.findViewById(R.id.sidebar_tool_collection);
        // The card's own layout params are changed in place; they must support margins or the cast
        // fails.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) toolListView.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        lp.topMargin = DisplayUtils.dpToPx(8.0f, metrics);

        // -1 is MATCH_PARENT, and the side margins then shorten the divider equally at both ends.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur2);
        params.rightMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur2);

        int textColor = -1;
        View dividerView = new View(context);
        if (WallpaperUtils.getSideBarMode(context) == 1) {
            int customColor = DisplayUtils.getTextColor(context);
            if (customColor != -1) {
                textColor = customColor;
            }
            if (textColor != -1) {
                dividerView.setBackgroundColor(DisplayUtils.blendColor(textColor, context.getResources().getColor(R.color.news_item_divide_blur)));
            } else {
                dividerView.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide_blur));
            }
        } else {
            ((SidebarItemBaseView) this.itemView).applyDefaultStyle();
        }

        toolListView.addView(dividerView, params);
    }
}
