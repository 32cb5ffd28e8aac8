/*
 * Binds one tool entry's icon, title and root row. The title gets the custom text colour when one
 * is set and white otherwise, and the row gets the blur news-item selector as background.
 */
package sidebar.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

import utils.DisplayUtils;

public final class ToolItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final LinearLayout root;
    public final ImageView icon;

    public ToolItemViewHolder(Context context, View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(R.id.iv_icon);
        this.title = (TextView) view.findViewById(R.id.tv_title);
        this.root = (LinearLayout) view.findViewById(R.id.tool_item_root);
        int textColor = DisplayUtils.getTextColor(context);
        // -1 is both the no-colour marker and opaque white, so the title ends up white when no
        // custom colour is set.
        if (textColor != -1) {
            title.setTextColor(textColor);
        } else {
            title.setTextColor(-1);
        }
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.news_item_blur_selector));
    }
}
