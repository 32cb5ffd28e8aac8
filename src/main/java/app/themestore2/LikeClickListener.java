/*
 * Toggles a theme's like state when its heart is tapped. It re-reads the stored count and liked
 * flag through IconThemeBase. It then moves the count up or down by one in the text view, the
 * store and the ThemeInfo, swaps the heart icon and plays a pulse animation. It writes the
 * adapter's shared likeNum and isLiked fields, which getView also overwrites on every bind.
 */
package app.themestore2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import model.ThemeInfo;

import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;

public final class LikeClickListener implements View.OnClickListener {
    public final ThemeGridAdapter adapter;
    public final ThemeInfo theme;
    public final TextView likeText;
    public final ImageView likeIcon;

    public LikeClickListener(ThemeGridAdapter adapter, ThemeInfo theme, TextView likeText, ImageView likeIcon) {
        this.adapter = adapter;
        this.theme = theme;
        this.likeText = likeText;
        this.likeIcon = likeIcon;
    }

    @Override
    public void onClick(View v) {
        // The stored values are re-read here because the adapter's fields hold whatever row was
        // bound last, not this theme.
        adapter.likeNum = IconThemeBase.getThemeLikeNum(adapter.activity, theme.likeCount, theme.name);
        adapter.isLiked = IconThemeBase.getThemeIsLike(adapter.activity, theme.name);
        if (!adapter.isLiked) {
            IconThemeBase.setLikeNumAdd(theme);
            // For example, a stored count of 12 on an unliked theme shows 13, and 13 is also
            // written to the store and the model.
            likeText.setText("" + (adapter.likeNum + 1));
            IconThemeBase.setThemeLikeNum(adapter.activity, adapter.likeNum + 1, theme.name);
            theme.likeCount = adapter.likeNum + 1;
            likeIcon.setImageResource(R.drawable.ic_love_selected);
            IconThemeBase.setThemeIsLike(adapter.activity, theme.name, true);
            theme.isLiked = true;
        } else {
            IconThemeBase.setLikeNumMin(theme);
            likeText.setText("" + (adapter.likeNum - 1));
            IconThemeBase.setThemeLikeNum(adapter.activity, adapter.likeNum - 1, theme.name);
            theme.likeCount = adapter.likeNum - 1;
            likeIcon.setImageResource(R.drawable.ic_love);
            IconThemeBase.setThemeIsLike(adapter.activity, theme.name, false);
            theme.isLiked = false;
        }
        Animation animation = AnimationUtils.loadAnimation(adapter.activity, R.anim.like_icon_anim);
        likeIcon.startAnimation(animation);
    }
}
