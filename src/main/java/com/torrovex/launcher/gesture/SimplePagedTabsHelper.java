package com.torrovex.launcher.gesture;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Tabs over a pager whose pages are views already laid out inside it: each tab names one of them.
 * Tapping a tab shows its page, and swiping the pages marks their tab.
 */
public class SimplePagedTabsHelper extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final Context mContext;
    private final ViewGroup mTabs;
    private final ViewPager mPager;
    private final ArrayList<Integer> mPageIds = new ArrayList<>();

    public SimplePagedTabsHelper(Context context, ViewGroup tabs, ViewPager pager) {
        mContext = context;
        mTabs = tabs;
        mPager = pager;
        mPager.setAdapter(this);
        mPager.addOnPageChangeListener(this);
    }

    /** Adds a tab with the label, for the page view with the id. */
    public void addTab(int labelResId, int pageViewId) {
        // The index is taken before the id is added, so each tab's index equals its page's
        // position in the pager. The click listener keeps this value.
        final int position = mPageIds.size();
        mPageIds.add(pageViewId);
        TextView tab = new TextView(mContext);
        tab.setText(labelResId);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        tab.setPadding(pad, pad, pad, pad);
        tab.setOnClickListener(v -> mPager.setCurrentItem(position));
        // A width of 0 with weight 1 splits the row evenly between the tabs. These are
        // LinearLayout params, so mTabs is expected to be a LinearLayout.
        mTabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        // The pager has to learn the new count before a tab can select a page at this position.
        notifyDataSetChanged();
        // Re-marks every tab, so the new tab starts faded unless its page is the current one.
        updateTabs(mPager.getCurrentItem());
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            View tab = mTabs.getChildAt(i);
            tab.setSelected(i == selected);
            // The selected tab is fully opaque and the others are drawn at 60% alpha.
            tab.setAlpha(i == selected ? 1.0f : 0.6f);
        }
    }

    @Override
    public int getCount() {
        return mPageIds.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Nothing is added to the container here. The page is already a child of the pager's
        // layout and is only looked up by its id.
        return container.findViewById(mPageIds.get(position));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pages belong to the layout: they stay in the pager.
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so the key and the view are the same
        // object.
        return view == object;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        updateTabs(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
