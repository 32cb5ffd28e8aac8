/*
 * Sets up the sidebar memory-cleanup card. It keeps the cleanup tool view, gives the card 10 dp
 * side margins and no vertical margins, and appends a full-width divider at the card's bottom. In
 * sidebar mode 1 the card also takes the default content height, and the divider is tinted from
 * the custom text colour. In other modes the item view takes its default style and the divider
 * gets no background.
 */
package sidebar.panel;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.CleanupToolView;
import com.welrovan.sidebar.view.SidebarItemBaseView;

import theme.util.WallpaperUtils;
import utils.DisplayUtils;

public final class CleanupViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final View rootView;
    public final CleanupToolView cleanupView;

    public CleanupViewHolder(Context context, View view) {
        super(view);
        this.rootView = view;
        RelativeLayout memoryCleanView = (RelativeLayout) view.findViewById(R.id.memory_clean_view);
        this.cleanupView = (CleanupToolView) view.findViewById(R.id.clean_tool_view);
        this.context = context;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The card's existing layout params are edited in place; they must support margins or the
        // cast fails.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) memoryCleanView.getLayoutParams();
        lp.leftMargin = DisplayUtils.dpToPx(10.0f, metrics);
        lp.rightMargin = DisplayUtils.dpToPx(10.0f, metrics);
        lp.bottomMargin = DisplayUtils.dpToPx(0.0f, metrics);
        lp.topMargin = DisplayUtils.dpToPx(0.0f, metrics);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // -1 stands for no custom text colour, so the plain blur divider colour is used then.
        int textColor = -1;
        View dividerView = new View(context);
        if (WallpaperUtils.getSideBarMode(context) == 1) {
            lp.height = context.getResources().getDimensionPixelSize(R.dimen.sidebar_content_layout_height_default);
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

        // The divider goes into the cleanup card itself, aligned to its bottom by the rule above.
        memoryCleanView.addView(dividerView, params);
    }
}
