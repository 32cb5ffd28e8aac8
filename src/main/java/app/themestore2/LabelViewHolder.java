/*
 * Looks up the three views of one label row (container, text and delete icon) once, when the row
 * is inflated, so that binding can reuse them without searching again.
 */
package app.themestore2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

public final class LabelViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout labelLayout;
    public final TextView labelText;
    public final ImageView deleteIcon;

    public LabelViewHolder(View itemView) {
        super(itemView);

        labelLayout = itemView.findViewById(R.id.rl_new_theme_label_item);
        labelText = itemView.findViewById(R.id.tv_new_theme_label);
        deleteIcon = itemView.findViewById(R.id.iv_new_theme_delete);
    }
}
