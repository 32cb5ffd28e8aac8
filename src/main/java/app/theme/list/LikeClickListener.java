/*
 * Toggles the like state of one theme when its icon is clicked. It reads the stored count and
 * liked flag through IconThemeBase, flips the flag, adds or removes one like, and writes both
 * back. It then updates the count text, the heart icon and the ThemeInfo item, and plays the like
 * animation. Both branches do the same steps; type only decides whether the adapter is used as a
 * ThemeGridAdapter or a ThemeListAdapter2, whose activity supplies the context and whose likeNum
 * and isLike fields are overwritten on every click.
 */
package app.theme.list;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;

import model.ThemeInfo;

public final class LikeClickListener implements View.OnClickListener {
    /**
     * 0 selects the ThemeGridAdapter branch and any other value the ThemeListAdapter2 branch; the
     * adapter passed in must match, or the cast throws ClassCastException.
     */
    public final int type;
    public final BaseAdapter adapter;
    public final ThemeInfo item;
    public final TextView likeCountView;
    public final ImageView likeIcon;

    public LikeClickListener(BaseAdapter adapter, ThemeInfo themeBaseInfo, TextView likeCountView, ImageView likeIcon, int i) {
        this.type = i;
        this.adapter = adapter;
        this.item = themeBaseInfo;
        this.likeCountView = likeCountView;
        this.likeIcon = likeIcon;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                ThemeGridAdapter themeGridAdapter = (ThemeGridAdapter) adapter;
                // The current count and liked flag are read back from IconThemeBase storage, with
                // item.likeCount passed as the fallback count. The toggle therefore follows stored
                // state rather than item.isLiked.
                themeGridAdapter.likeNum = IconThemeBase.getThemeLikeNum(themeGridAdapter.activity, item.likeCount, item.name);
                themeGridAdapter.isLike = IconThemeBase.getThemeIsLike(themeGridAdapter.activity, item.name);
                if (!themeGridAdapter.isLike) {
                    IconThemeBase.setLikeNumAdd(item);
                    // Example: a stored count of 12 on an unliked theme shows 13, stores 13 and
                    // marks it liked; a second click reads 13 and liked, so it shows and stores
                    // 12.
                    likeCountView.setText("" + (themeGridAdapter.likeNum + 1));
                    IconThemeBase.setThemeLikeNum(themeGridAdapter.activity, themeGridAdapter.likeNum + 1, item.name);
                    // Assigned after setLikeNumAdd, so item.likeCount ends as likeNum + 1 whatever
                    // that call changed on item.
                    item.likeCount = themeGridAdapter.likeNum + 1;
                    likeIcon.setImageResource(R.drawable.ic_love_selected);
                    IconThemeBase.setThemeIsLike(themeGridAdapter.activity, item.name, true);
                    item.isLiked = true;
                } else {
                    IconThemeBase.setLikeNumMin(item);
                    likeCountView.setText("" + (themeGridAdapter.likeNum - 1));
                    IconThemeBase.setThemeLikeNum(themeGridAdapter.activity, themeGridAdapter.likeNum - 1, item.name);
                    // As in the like branch, this overwrites item.likeCount after setLikeNumMin,
                    // here with likeNum - 1.
                    item.likeCount = themeGridAdapter.likeNum - 1;
                    likeIcon.setImageResource(R.drawable.ic_love);
                    IconThemeBase.setThemeIsLike(themeGridAdapter.activity, item.name, false);
                    item.isLiked = false;
                }
                likeIcon.startAnimation(AnimationUtils.loadAnimation(themeGridAdapter.activity, R.anim.like_icon_anim));
                return;
            default:
                // Any type other than 0 lands here and repeats the same toggle through
                // ThemeListAdapter2.
                ThemeListAdapter2 themeListAdapter2 = (ThemeListAdapter2) adapter;
                themeListAdapter2.likeNum = IconThemeBase.getThemeLikeNum(themeListAdapter2.activity, item.likeCount, item.name);
                themeListAdapter2.isLike = IconThemeBase.getThemeIsLike(themeListAdapter2.activity, item.name);
                if (!themeListAdapter2.isLike) {
                    IconThemeBase.setLikeNumAdd(item);
                    likeCountView.setText("" + (themeListAdapter2.likeNum + 1));
                    IconThemeBase.setThemeLikeNum(themeListAdapter2.activity, themeListAdapter2.likeNum + 1, item.name);
                    item.likeCount = themeListAdapter2.likeNum + 1;
                    likeIcon.setImageResource(R.drawable.ic_love_selected);
                    IconThemeBase.setThemeIsLike(themeListAdapter2.activity, item.name, true);
                    item.isLiked = true;
                } else {
                    IconThemeBase.setLikeNumMin(item);
                    likeCountView.setText("" + (themeListAdapter2.likeNum - 1));
                    IconThemeBase.setThemeLikeNum(themeListAdapter2.activity, themeListAdapter2.likeNum - 1, item.name);
                    item.likeCount = themeListAdapter2.likeNum - 1;
                    likeIcon.setImageResource(R.drawable.ic_love);
                    IconThemeBase.setThemeIsLike(themeListAdapter2.activity, item.name, false);
                    item.isLiked = false;
                }
                likeIcon.startAnimation(AnimationUtils.loadAnimation(themeListAdapter2.activity, R.anim.like_icon_anim));
        }
    }
}
