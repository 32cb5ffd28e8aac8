/*
 * Hosts a two-page theme browser: latest themes and categories, paged by a ViewPager and mirrored
 * by a tab strip. onCreate asks ThemeConfigService for the config, passing the stored version. It
 * also builds both page views and registers a receiver for theme install and uninstall actions.
 * setupViews then inflates the layout into tabView and adds those two views as pages. onCreate
 * must therefore run first, or null pages are added. selectPage is the one place that moves the
 * pager, the tab strip and the sort button together. onStart refreshes both pages when
 * needsRefresh is set.
 */
package app.themestore;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;
import com.welrovan.theme.store.TabView;
import com.welrovan.theme.store.ThemeCategoryView;
import com.welrovan.theme.store.ThemeLatestView;
import com.welrovan.theme.store.ThemeTab;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.FilterClickListener;

import java.util.ArrayList;

import app.theme.list.PageListAdapter;

public class ThemeTabFragment extends TabFragment implements ViewPager.OnPageChangeListener {

    public ThemeTab tabLayout;
    public final ArrayList<View> pageViews = new ArrayList<>();
    public ViewPager pager;
    public ImageView sortButton;

    /**
     * Index of the shown page: 0 is latest, 1 is categories.
     */
    public int currentPage2;

    public ThemeCategoryView categoryView;
    public ThemeLatestView latestView;

    /**
     * When true, the next onStart updates both pages and clears it.
     */
    public boolean needsRefresh;

    /**
     * Static, so its value is shared by every instance and set by the most recent onCreate.
     */
    public static boolean isSmallScreen;
    // read by the theme adapters; nothing turns it on
    public static boolean preloadResources;
    /**
     * Unregistered in onDestroy.
     */
    public ThemeActionReceiver receiver;
    @Override
    public final TabView createTabView() {
         return new BlankTabView(getContext());
    }

    @Override
    public final void setupViews() {
        // With no tab view nothing is inflated, and pager, tabLayout and sortButton stay null.
        if (this.tabView == null) return;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // With attachToRoot true, inflate returns tabView itself, so the lookups below search the
        // inflated layout inside it.
        View rootView = inflater.inflate(R.layout.theme_tab_activity, this.tabView, true);
        this.tabLayout = rootView.findViewById(R.id.indicator_layout);

        pager = rootView.findViewById(R.id.viewpage);
        sortButton = rootView.findViewById(R.id.theme_sort);

        // The order in pageViews fixes the pager indices, which must match the tab indices 0 and 1
        // passed to addTab and setCurrentItem.
        pageViews.add(latestView);
        tabLayout.addTab(0, getString(R.string.theme_latest_tab_name), v -> pager.setCurrentItem(0));
        pageViews.add(categoryView);
        tabLayout.addTab(1, getString(R.string.theme_categories_tab_name), v -> pager.setCurrentItem(1));

        currentPage2 = 0;

        PageListAdapter adapter = new PageListAdapter(this.pageViews);
        pager.setAdapter(adapter);
        pager.setCurrentItem(currentPage2);
        tabLayout.setCurrentTab(currentPage2);
        // setOnPageChangeListener and addOnPageChangeListener both deliver page events, so this
        // fragment and the tab strip each see every page change.
        pager.setOnPageChangeListener(this);
        // keep the tab indicator in sync with the pager
        pager.addOnPageChangeListener(tabLayout);
        tabLayout.pagerAttached = true;
        // Places the indicator under the current tab straight away instead of waiting for the
        // first scroll.
        tabLayout.moveIndicatorTo(tabLayout.getChildAt(tabLayout.currentIndex));

        sortButton.setOnClickListener(new FilterClickListener(this, 2));
    }

    /**
     * currentPage2 is updated before setCurrentItem. So when the pager calls back through
     * onPageSelected with the same index, the check fails and the call does not repeat. With pager
     * still null, currentPage2 stays unchanged.
     */
    public final void selectPage(int i) {
        if (currentPage2 != i && pager != null) {

            currentPage2 = i;
            pager.setCurrentItem(currentPage2);
            tabLayout.setCurrentTab(currentPage2);

        }
        // The sort button is shown only on the latest page and hidden on categories; this runs
        // even when the page did not change.
        if (i == 0 && latestView != null) {
            sortButton.setVisibility(View.VISIBLE);
        }

        if (i == 1 && categoryView != null) {
            sortButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from reading preferences or starting the service is swallowed, so the
        // fragment still builds its views.
        try {
            Context context = this.getContext();

                int versionCode;
                // Defaults to 0 when no version has been stored yet.
                versionCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("extra_theme_version", 0);
                Intent intent = new Intent(context, ThemeConfigService.class);
                intent.setAction("com.welrovan.theme.ACTION_GET_THEME_CONFIG");
                intent.putExtra("extra_theme_version", versionCode);
                context.startService(intent);
        }catch (Exception e){

        }
        Resources res = this.getResources();
        // Width in density-independent pixels: 720 px at density 2.0 gives 360, not small; 480 px
        // at 1.5 gives 320, small.
        isSmallScreen = ((float) res.getDisplayMetrics().widthPixels / res.getDisplayMetrics().density < 360.0F);
        IconThemeBase.getDefaultThemePackageName(this.getContext());

        latestView = new ThemeLatestView(getContext(), null);
        latestView.onCreate();

        categoryView = new ThemeCategoryView(getContext(), null, 0);
        categoryView.onCreate();

        boolean isWinner = "com.winner.launcher".equals(getContext().getPackageName());
        receiver = new ThemeActionReceiver(this, 0);
        IntentFilter filter = new IntentFilter("com.welrovan.themeaction_uninstalled_theme");
        filter.addAction("com.welrovan.themeaction_installed_theme");
        try {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app; a
            // failed registration is ignored.
            ContextCompat.registerReceiver(getContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }catch (Exception e){

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering is guarded because it throws IllegalArgumentException if the registration
        // above had failed.
        if (receiver != null){
            try {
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
        // A swipe goes through selectPage, so the tab strip and the sort button follow the pager.
        selectPage(i);
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onStart() {
        super.onStart();

        ThemeLatestView latest = latestView;
        if (needsRefresh) {
            // latest.update() and categoryView.update() assume onCreate built both views.
            latest.update();
            categoryView.update();
            needsRefresh = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time the screen's visible span.
        MobclickAgent.onResume(this.getActivity());
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getActivity());
    }

}
