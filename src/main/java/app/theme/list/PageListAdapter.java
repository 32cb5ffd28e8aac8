/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Each view is its own page key, so
 * isViewFromObject is an identity check.
 */
package app.theme.list;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public final class PageListAdapter extends PagerAdapter {
  public final ArrayList pages;
  
  public PageListAdapter(ArrayList<View> pages) {
    new ArrayList();
    this.pages = pages;
  }
  
  /**
   * The view is looked up by position, so the list must keep its order while pages are shown.
   */
  @Override
  public final void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager)container).removeView((View)pages.get(position));
  }
  
  @Override
  public final int getCount() {
    return pages.size();
  }
  
  @Override
  public final Object instantiateItem(View container, int position) {
    ViewGroup viewPager = (ViewPager)container;
    viewPager.addView((View)pages.get(position));
    return pages.get(position);
  }
  
  @Override
  public final boolean isViewFromObject(View view, Object object) {
    return (view == object);
  }
  
  @Override
  public final void restoreState(Parcelable state, ClassLoader loader) {}
  
  @Override
  public final Parcelable saveState() {
    // No pager state is saved, so restoreState has nothing to read back.
    return null;
  }
  
  @Override
  public final void startUpdate(View container) {}
}
