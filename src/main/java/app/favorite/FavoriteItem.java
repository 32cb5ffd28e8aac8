/*
 * Holds one launcher component's favorite data, where hidden equal to 1 marks it hidden, and
 * treats two items as equal when their componentName values are equal.
 */
package app.favorite;

import android.content.ComponentName;

public final class FavoriteItem {
    public ComponentName componentName;
    public String packageName;
    public int rowId, count;
    public long hidden, lastAccess;

    public FavoriteItem(ComponentName componentName) {
        this.componentName = componentName;
    }

    // ComponentName 기준으로 비교
    @Override
    public final boolean equals(Object otherObject) {
        FavoriteItem other;
        boolean isAll = true;

        if (!(otherObject instanceof FavoriteItem)) isAll = false;
        else{
            other = (FavoriteItem) otherObject;
            // Throws NullPointerException if this item's componentName is null.
            isAll = componentName.equals(other.componentName);
        }

        return isAll;
    }
}
