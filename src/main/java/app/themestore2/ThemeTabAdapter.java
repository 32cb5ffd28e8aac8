/*
 * Supplies the three ViewPager2 pages of the store host: themes at position 0, wallpapers at 1 and
 * the user's own themes at 2. Optional argument bundles set on the public fields are attached to a
 * fragment only when createFragment builds it, so they must be set before that page is first
 * created.
 */
package app.themestore2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.themestore.MineThemeFragment;
import app.themestore.ThemeTabFragment;
import app.themestore.WallpaperTabFragment;

import com.welrovan.theme.store.KKStoreTabHostActivity;

public final class ThemeTabAdapter extends FragmentStateAdapter {
    public Bundle themeTabArgs;
    public Bundle wallpaperTabArgs;
    public Bundle mineThemeArgs;

    public ThemeTabAdapter(KKStoreTabHostActivity kkStoreTabHostActivity) {
        super(kkStoreTabHostActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                ThemeTabFragment themeTabFragment = new ThemeTabFragment();
                if (themeTabArgs != null) {
                    themeTabFragment.setArguments(themeTabArgs);
                }
                return themeTabFragment;
            case 1:
                WallpaperTabFragment wallpaperTabFragment = new WallpaperTabFragment();
                if (wallpaperTabArgs != null) {
                    wallpaperTabFragment.setArguments(wallpaperTabArgs);
                }
                return wallpaperTabFragment;
            case 2:
                MineThemeFragment mineThemeFragment = new MineThemeFragment();
                if (mineThemeArgs != null) {
                    mineThemeFragment.setArguments(mineThemeArgs);
                }
                return mineThemeFragment;
        }

        // Positions outside 0 to 2 throw; getItemCount returning 3 keeps the pager inside that
        // range.
        throw new IllegalArgumentException("Invalid tab position: " + position);
    }

    @Override
    public int getItemCount() {
        // This count must match the cases handled in createFragment.
        return 3;
    }
}
