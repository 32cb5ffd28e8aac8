/*
 * Builds a three-page pager of theme, icon-pack and wallpaper views under a tab strip, inflated
 * into the empty root view from createTabView. onCreate creates the page views before TabFragment
 * calls setupViews from onViewCreated, so they exist when they are added to the pager. Tab clicks
 * and pager swipes both go through selectPage, which keeps currentPage, the pager and the tab
 * strip in step. A theme-action receiver is registered in onCreate and unregistered in onDestroy.
 */
package app.themestore;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.theme.list.PageListAdapter;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarReceiver;
import com.welrovan.theme.IconThemeBase;
import com.welrovan.theme.store.MineIconPackView;
import com.welrovan.theme.store.MineWallpaperView;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.ThemeTab;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import theme.util.WallpaperUtils;

public class MineThemeFragment extends TabFragment implements ViewPager.OnPageChangeListener {
    /**
     * Page views in tab order: index 0 theme, 1 icon pack, 2 wallpaper; the pager adapter and the
     * tab indexes both rely on this order.
     */
    public final ArrayList pages = new ArrayList();
    public int currentPage = 0;
    public ThemeTab tabIndicator;
    public SidebarReceiver themeReceiver;
    public TabView themeView;
    public MineIconPackView iconPackView;
    public MineWallpaperView wallpaperView;
    public ViewPager viewPager;
    /**
     * When true, the next onStart refreshes the theme and icon-pack views and then clears the
     * flag.
     */
    public boolean pendingRefresh;

    @Override
    public final TabView createTabView() {
        return new NoOpTabView(getContext());
    }

    @Override
    public final void setupViews() {
        if (this.tabView == null) {
            return;
        }
        // With attachToRoot true the returned view is tabView itself, so the lookups below search
        // the inflated layout through it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.mine_tab_activity, this.tabView, true);
        this.tabIndicator = (ThemeTab) view.findViewById(R.id.indicator_layout);
        this.viewPager = (ViewPager) view.findViewById(R.id.viewpage);
        // Each page is added before its tab so tab index and pager position match; the page fields
        // must already be set by onCreate.
        this.pages.add(this.themeView);
        this.tabIndicator.addTab(0, this.getString(R.string.play_wallpaper_tab_theme), v -> this.viewPager.setCurrentItem(0));
        this.pages.add(this.iconPackView);
        this.tabIndicator.addTab(1, this.getString(R.string.play_wallpaper_tab_iconpack), v -> this.viewPager.setCurrentItem(1));
        this.pages.add(this.wallpaperView);
        this.tabIndicator.addTab(2, this.getString(R.string.play_wallpaper_tab_wallpaper), v -> this.viewPager.setCurrentItem(2));
        Bundle bundle = this.getArguments();
        // Only an argument value of 1 opens the icon-pack page; a missing bundle or any other
        // value, such as 2, opens the theme page.
        if (bundle != null && bundle.getInt("EXTRA_CURRENT_THEME", 0) == 1) {
            this.currentPage = 1;
        } else {
            this.currentPage = 0;
        }
        this.viewPager.setAdapter(new PageListAdapter(this.pages));
        this.viewPager.setCurrentItem(this.currentPage);
        this.tabIndicator.setCurrentTab(this.currentPage);
        this.viewPager.setOnPageChangeListener(this);
        ThemeTab tabLayout = tabIndicator;
        this.viewPager.addOnPageChangeListener(tabLayout);
        // Marks the tab strip as attached and asks it to move its indicator to the tab at its
        // current index, so it starts on the chosen page.
        tabLayout.pagerAttached = true;
        tabLayout.moveIndicatorTo(tabLayout.getChildAt(tabLayout.currentIndex));
    }

    public final void selectPage(int pos) {
        // The inequality check stops a loop when setCurrentItem reports back through
        // onPageSelected; before setupViews runs, viewPager is null and the call leaves
        // currentPage unchanged.
        if (this.currentPage != pos && this.viewPager != null) {
            this.currentPage = pos;
            this.viewPager.setCurrentItem(pos);
            this.tabIndicator.setCurrentTab(this.currentPage);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // super.onCreate builds the root tab view first; the page views below are started here
        // because TabFragment forwards lifecycle calls only to that root view.
        super.onCreate(savedInstanceState);

        WallpaperUtils.initialize();
        Context context = this.getContext();
        String defLauncherPackage = IconThemeBase.getDefaultThemePackageName(context);
        // The layout's root must be a TabView, or this cast throws.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_theme_container, null);
        this.themeView = (TabView) view;
        this.themeView.setApply(defLauncherPackage);
        this.themeView.onCreate();

        this.iconPackView = new MineIconPackView(this.getContext());
        this.iconPackView.setApply(defLauncherPackage);
        this.iconPackView.onCreate();

        this.wallpaperView = new MineWallpaperView(getContext());
        this.wallpaperView.onCreate();

        this.themeReceiver = new SidebarReceiver(this, 3);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.welrovan.themeaction_uninstalled_theme");
        intentFilter.addAction("com.welrovan.themeaction_installed_theme");
        intentFilter.addAction("action_download_and_apply_theme");
        // A registration failure is printed and swallowed, so the fragment runs on without
        // broadcast updates.
        try {
            ContextCompat.registerReceiver(
                    getContext(), themeReceiver, intentFilter, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.themeReceiver != null) {
            try {
                getContext().unregisterReceiver(themeReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int pos) {
        selectPage(pos);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (this.themeView != null) {
            this.themeView.onStart();
        }
        if (this.wallpaperView != null) {
            this.wallpaperView.onStart();
        }
        // The refresh runs after the views are started, and the flag is cleared so it happens once
        // per request.
        if (this.pendingRefresh) {
            this.themeView.update();
            iconPackView.update();
            wallpaperView.getClass();
            this.pendingRefresh = false;
        }
    }
}
