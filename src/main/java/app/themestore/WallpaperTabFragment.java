/*
 * Hosts a three-page wallpaper browser: latest, live wallpapers and categories, paged by a
 * ViewPager and mirrored by a tab strip. onCreate builds the three page views, which setupViews
 * later adds as pages, so it must run first. It also registers a ThemeEventReceiver of type 0,
 * which refreshes the latest page on the online-wallpaper broadcast, and asks WpaperConfigService
 * for config with the stored version. setupViews picks the first page from the fragment arguments.
 * Tab taps and swipes both go through selectPage to keep the pager and the strip in step. onStart
 * and onResume pass lifecycle calls down to the child views.
 */
package app.themestore;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.ThemeTab;
import com.welrovan.theme.store.WallpaperCategoryView;
import com.welrovan.theme.store.WallpaperLatestView;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.umeng.analytics.MobclickAgent;
import theme.util.WallpaperUtils;

import java.util.ArrayList;

import app.theme.list.PageListAdapter;

public class WallpaperTabFragment extends TabFragment implements ViewPager.OnPageChangeListener {
    public ThemeTab tabLayout;
    /**
     * Typed as TabView so lifecycle calls reach the pages; index 0 latest, 1 live, 2 categories.
     */
    public final ArrayList<TabView> pageViews = new ArrayList<>();
    public ViewPager pager;
    /**
     * Index of the shown page, matching the order of pageViews.
     */
    public int currentPage3;
    public WallpaperCategoryView categoryView;
    public WallpaperLatestView latestView;
    /**
     * Inflated from a layout rather than constructed, so that layout's root must be a TabView.
     */
    public TabView liveWallpaperView;
    /**
     * Its eventType 0 makes it cast this fragment as the owner and update latestView.
     */
    public ThemeEventReceiver receiver;

    /**
     * Set true to make the next onStart update the latest and category pages.
     */
    public boolean needsRefresh;

    /**
     * Static, so every instance sees the value from the most recent onCreate.
     */
    public static boolean isWinnerLauncher;
    @Override
    public final TabView createTabView() {
        return new PlaceholderTabView(getContext());
    }

    @Override
    public final void setupViews() {
        // Without a tab view nothing is built and pager stays null.
        if (this.tabView == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View rootView = inflater.inflate(R.layout.play_wallpaper_activity, this.tabView, true);

        this.tabLayout = rootView.findViewById(R.id.indicator_layout);
        this.pager = rootView.findViewById(R.id.viewpage);
        this.pageViews.add(latestView);
        // Tab taps go through selectPage instead of moving the pager directly, so currentPage3
        // stays current.
        this.tabLayout.addTab(0, getString(R.string.play_wallpaper_tab_latest), view -> selectPage(0));

        pageViews.add(liveWallpaperView);
        this.tabLayout.addTab(1, getString(R.string.play_wallpaper_tab_live_wallpaper), view -> selectPage(1));
        pageViews.add(categoryView);
        this.tabLayout.addTab(2, getString(R.string.play_wallpaper_tab_categories), view -> selectPage(2));

        Bundle arguments = this.getArguments();
        // An EXTRA_CURRENT_THEME of 1 opens on the live wallpaper page; any other value, or no
        // arguments, opens on latest.
        if (arguments != null && 1 == arguments.getInt("EXTRA_CURRENT_THEME", 0)) {
            currentPage3 = 1;
        } else {
            currentPage3=0;
        }
        // The adapter takes a list of View, so the TabView list is copied into one.
        PageListAdapter adapter = new PageListAdapter(new ArrayList<View>(pageViews));
        this.pager.setAdapter(adapter);
        this.pager.setCurrentItem(currentPage3);
        this.tabLayout.setCurrentTab(currentPage3);
        this.pager.addOnPageChangeListener(this);
        ImageView wallpaper3dButton = rootView.findViewById(R.id.wallpaper3d_button);
        // keep the tab indicator in sync with the pager
        this.pager.addOnPageChangeListener(tabLayout);
        this.tabLayout.pagerAttached = true;
        // Moves the indicator to the current tab at once, which matters when the first page is 1.
        this.tabLayout.moveIndicatorTo(tabLayout.getChildAt(tabLayout.currentIndex));
    }

    /**
     * currentPage3 is updated before setCurrentItem, so the onPageSelected callback with the same
     * index stops at the check. Unlike the theme fragment, this has no pager null check and needs
     * setupViews to have run.
     */
    public final void selectPage(int i) {
        if (currentPage3 != i) {
            currentPage3 = i;
            pager.setCurrentItem(currentPage3);
            tabLayout.setCurrentTab(currentPage3);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperUtils.ensureDirectories();
        latestView = new WallpaperLatestView(getContext(), null);
        latestView.onCreate();
        // With a null root the inflated layout's root is returned; the cast fails if it is not a
        // TabView.
        liveWallpaperView = (TabView) LayoutInflater.from(getContext()).inflate(R.layout.livewallpaper_list, null);
        liveWallpaperView.onCreate();
        categoryView = new WallpaperCategoryView(getContext(), null, 0);
        categoryView.onCreate();
        isWinnerLauncher = "com.winner.launcher".equals(getContext().getPackageName());
        receiver = new ThemeEventReceiver(this, 0);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(getContext(), receiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
        try{
            Context context = this.getContext();
                // Defaults to 0 when no wallpaper version has been stored.
                int versionCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("new_wallpaper_version", 0);

                Intent intent = new Intent(context, WpaperConfigService.class);
                intent.setPackage(context.getPackageName());
                intent.setAction("com.kk.launcher.ACTION_GET_THEME_CONFIG");
                intent.putExtra("new_wallpaper_version", versionCode);
                // Any exception from reading preferences or starting the service is swallowed.
                context.startService(intent);
        }catch (Exception e){}
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (receiver != null){
            try {
                // Guarded because unregistering a receiver that is not registered throws
                // IllegalArgumentException.
                getContext().unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public final void onPageSelected(int i) {
        // Swipes go through selectPage so the tab strip follows the pager.
        selectPage(i);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Only the latest and live views get onStart; the category view does not.
        if (latestView != null) {
            latestView.onStart();
        }

        TabView wallpaperLiveView = liveWallpaperView;
        if (wallpaperLiveView != null) {
            wallpaperLiveView.onStart();
        }

        // ThemeEventReceiver sets and clears this flag around its own update, so after one of its
        // broadcasts it is already false here.
        if (needsRefresh) {
            latestView.update();
            categoryView.update();
            needsRefresh = false;
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        TabView liveView = liveWallpaperView;
        if (liveView != null) {
            // Only the live wallpaper view is passed onResume.
            liveView.onResume();
        }
        // Paired with onPause for the analytics library's session timing.
        MobclickAgent.onResume(this.getActivity());
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getActivity());
    }
}
