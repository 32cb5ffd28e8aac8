/*
 * One grid cell: either an app component with its cached icon and launch intent, or a placeholder
 * flagged as empty or add.
 */
package sidebar.panel;

import android.content.ComponentName;
import android.content.Intent;

import com.torrovex.launcher.FastBitmapDrawable;

public final class FavoriteItem {
    public ComponentName componentName;
    public FastBitmapDrawable drawable;
    public Intent intent;
    public boolean isAddSlot = false;
    public boolean isEmptySlot = false;
}
