package callback;

import java.util.ArrayList;

import com.welrovan.theme.store.MineWallpaperView;

import dorvenia.CornerItemHolder;
import rounded.corners.roundcorner.Views;

/**
 * Callback whose kind picks the target: 6 toggles a corner row's checkbox when its ripple ends, 18
 * shows the wallpaper names a load task found.
 */
public final class LoadCallback implements Views.RippleView.OnRippleCompleteListener {
    public final Object target;
    public final int kind;

    public LoadCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onComplete(Views.RippleView rippleView) {
        // Kind 6 expects a CornerItemHolder as target; other kinds ignore the ripple.
        if (kind == 6) {
            ((CornerItemHolder) target).checkBox.toggle();
        }
    }

    public void onLoaded(ArrayList list) {
        // Kind 18 expects a MineWallpaperView; a null list leaves the display as it was.
        if (kind == 18 && list != null) {
            ((MineWallpaperView) target).refreshDisplayList(list);
        }
    }
}
