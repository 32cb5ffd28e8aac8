/*
 * Dock bar of the launcher: a frame holding a one-row or one-column CellLayout of dock icons and,
 * when enabled in the horizontal layout, a search box with search and voice buttons. setDrawable
 * sets its background to a dock shape built from the ui_dock_background preferences, or to none.
 * setInsets grows its padding and size by the system bar insets and tells the dock shape how tall
 * the navigation strip is. updateColor sets or animates a background color, working with
 * Hotseat$3, which repaints each frame, and Hotseat$4, which clears the animator at the end.
 */
package com.torrovex.launcher;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.graphics.ColorUtils;

import app.dock.LauncherUtils;

import com.welrovan.oreo.R;
import com.torrovex.launcher.accessibility.LauncherAccessibilityDelegate;
import com.torrovex.launcher.dynamicui.ExtractedColors;
import com.torrovex.launcher.setting.SearchDrawable;
import com.torrovex.launcher.setting.dock.DockShapeDrawable;
import com.torrovex.launcher.util.Themes;

public class Hotseat extends FrameLayout implements Insettable {
  /**
   * Fixed at construction from the device profile; it decides the grid orientation, the cell
   * coordinate mapping and whether updateColor does anything.
   */
  @ViewDebug.ExportedProperty(category = "launcher")
  private final boolean mHasVerticalHotseat;

  private final ActivityContext mLauncher;

  private CellLayout mContent;

  private DockShapeDrawable mDrawable;

  private ViewGroup mSearchContainer;

  private View mMicButtonView;

  private View mSearchButtonView;

  @ViewDebug.ExportedProperty(category = "launcher")
  private final ColorDrawable mBackground;

  /**
   * The last color asked for by updateColor, used as the start value of the next color animation.
   */
  @ViewDebug.ExportedProperty(category = "launcher")
  private int mBackgroundColor;

  private ValueAnimator mBackgroundColorAnimator;
  private Rect mInsets = new Rect();
  /**
   * Bottom strip height handed to the dock shape; setDrawable passes it on, so a rebuilt shape
   * keeps the strip.
   */
  private int mNavHeight = 0;

  public Hotseat(Context paramContext, AttributeSet paramAttributeSet) {
    this(paramContext, paramAttributeSet, 0);
  }

  public Hotseat(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    this.mLauncher = Launcher.getLauncher(paramContext);
    this.mHasVerticalHotseat = (this.mLauncher.getDeviceProfile()).isVerticalBarLayout();
    // Starts as the primary color at alpha 0, so this background is invisible. setDrawable below
    // puts the dock background, or none, in its place.
    this.mBackgroundColor = ColorUtils.setAlphaComponent(Themes.getAttrColor(paramContext, R.attr.colorPrimary), 0);
    this.mBackground = new ColorDrawable(this.mBackgroundColor);
    setBackground(this.mBackground);
    setDrawable();
  }

  /**
   * Returns the color drawable made at construction, which is no longer the view's background once
   * setDrawable has installed the dock shape or none.
   */
  public static ColorDrawable getColorBackground(Hotseat hotseat) {
    return hotseat.mBackground;
  }

  public static ActivityContext getLauncher(Hotseat hotseat) {
    return hotseat.mLauncher;
  }

  public static void clearBackgroundColorAnimator(Hotseat hotseat) {
    hotseat.mBackgroundColorAnimator = null;
  }

  public final int getBackgroundDrawableColor() {
    return this.mBackgroundColor;
  }

  public final int getCellXFromOrder(int paramInt) {
    return this.mHasVerticalHotseat ? 0 : paramInt;
  }

  public final int getCellYFromOrder(int paramInt) {
    // Vertical bars fill from the bottom up: with mCountY 5, order 0 lands at y 4 and order 4 at y
    // 0, while horizontal bars use x = order and y = 0.
    return this.mHasVerticalHotseat ? (this.mContent.mCountY - (paramInt + 1)) : 0;
  }

  public final CellLayout getLayout() {
    return this.mContent;
  }

  @Override
  public final void onFinishInflate() {
    super.onFinishInflate();
    DeviceProfile deviceProfile = this.mLauncher.getDeviceProfile();
    this.mContent = (CellLayout)findViewById(R.id.layout);
    InvariantDeviceProfile invariantDeviceProfile = deviceProfile.inv;
    // A count saved under migration_src_hotseat_count overrides the profile's icon count and is
    // written into the profile's inv object, not only used here.
    int i = PreferenceManager.getDefaultSharedPreferences(getContext()).getInt("migration_src_hotseat_count", (deviceProfile.inv).numHotseatIcons);
    invariantDeviceProfile.numHotseatIcons = i;
    if (deviceProfile.isVerticalBarLayout()) {
      this.mContent.setGridSize(1, (deviceProfile.inv).numHotseatIcons);
    } else {
      this.mContent.setGridSize((deviceProfile.inv).numHotseatIcons, 1);
    } 
    Context context = getContext();
    boolean bool = LauncherUtils.getBooleanCustomDefault(context, "pref_hotseat_search", context.getResources().getBoolean(R.bool.show_hotseat_search));
    // The search box is only added in the horizontal layout.
    if (bool && !deviceProfile.isVerticalBarLayout()) {
      LayoutInflater.from(getContext()).inflate(R.layout.hotseat_qsb_container, this, true);
      this.mSearchContainer = (ViewGroup)findViewById(R.id.search_content);
      if (this.mSearchContainer != null) {
        SearchDrawable searchDrawable = new SearchDrawable(getContext(), 1, (getResources()).getColor(R.color.search_bar_default_color), 1);
        this.mSearchContainer.setBackground(searchDrawable);
        // the dock icons stand above the search box
        ((ViewGroup.MarginLayoutParams) this.mContent.getLayoutParams()).bottomMargin = getResources().getDimensionPixelSize(R.dimen.hotseat_search_height);
      } 
      this.mSearchButtonView = findViewById(R.id.search_button_container);
      View view = this.mSearchButtonView;
      if (view != null)
        view.setOnClickListener((View.OnClickListener)new Hotseat$1(this)); 
      this.mMicButtonView = (View)findViewById(R.id.voice_button_container);
      view = this.mMicButtonView;
      if (view != null)
        view.setOnClickListener(new Hotseat$2(this, 0)); 
    } 
    // Empties the cell grid after sizing it, so the dock holds no icons until they are added
    // again.
    resetLayout();
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
    ActivityContext activityContext = this.mLauncher;
    int state = (activityContext.getWorkspace()).mState;
    // Returning true takes the touch from the dock's children; touches pass through only while the
    // workspace state is 1 or 3 or an accessible drag is running.
    return state != 1 && state != 3
      && !((LauncherAccessibilityDelegate)activityContext.getAccessibilityDelegate()).isInAccessibleDrag();
  }

  public final void resetLayout() {
    this.mContent.removeAllViewsInLayout();
  }

  public final void setBackgroundTransparent(boolean paramBoolean) {
    // The background may be the dock shape, null after setDrawable turned it off, or a color
    // drawable.
    Drawable colorDrawable = getBackground();
    if (colorDrawable == null)
      return;
    if (paramBoolean) {
      colorDrawable.setAlpha(0);
    } else if (colorDrawable == this.mDrawable) {
      // The dock shape's alpha is the stored transparency, so it is built again from the settings.
      setDrawable();
    } else {
      // Any other background becomes fully opaque again.
      colorDrawable.setAlpha(255);
    } 
  }

  /**
   * Reads the dock preferences on every call, so a settings change shows once this is called
   * again.
   */
  public final void setDrawable() {
    Context context1 = getContext();
    boolean bool1 = LauncherUtils.getBooleanCustomDefault(context1, "ui_dock_background_enable", context1.getResources().getBoolean(R.bool.default_dock_bg_enable));
    if (bool1) {
      int i = LauncherUtils.getIntCustomDefault(getContext(), 5, "ui_dock_background_shape");
      int j = LauncherUtils.getInt(getContext(), R.color.hotseat_bg, "ui_dock_background_color");
      // The default 88 gives (100 - 88) / 100 × 255 = 30.6, cast down to 30; a value of 0 gives
      // 255 (opaque) and 100 gives 0.
      int k = LauncherUtils.getIntCustomDefault(getContext(), 88, "ui_dock_background_alpha");
      boolean bool2 = LauncherUtils.getBooleanCustomDefault(getContext(), "ui_dock_navigation_bar_bg_enable", false);
      // The alpha preference is stored as a transparency percentage
      int m = (int)((100 - k) / 100.0F * 255.0F);
      this.mDrawable = new DockShapeDrawable(getContext(), i, j, m, bool2);
      this.mDrawable.setIsSetting(false);
      this.mDrawable.setNavHeight(this.mNavHeight);
      setBackgroundDrawable(this.mDrawable);
    } else {
      // With the dock background off, the view has no background at all, not even the color
      // drawable.
      setBackgroundDrawable(null);
    } 
  }

  @Override
  public final void setInsets(Rect paramRect) {

    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
    // Margins and sizes change by the difference from the last insets, so a repeated call with the
    // same insets adds nothing. A bottom inset going from 0 to 126 grows the padding and height by
    // 126 once.
    layoutParams.topMargin += paramRect.top - this.mInsets.top;
    layoutParams.leftMargin += paramRect.left - this.mInsets.left;
    layoutParams.rightMargin += paramRect.right - this.mInsets.right;
    boolean menukey = ViewConfiguration.get(getContext()).hasPermanentMenuKey();
    String brand = Build.BRAND;
    DeviceProfile deviceProfile = this.mLauncher.getDeviceProfile();
    // The bar adjustments only run when the device reports no permanent menu key and its brand
    // string is not the one excluded here; the top, left and right margins above change either
    // way.
    if (!menukey && !"Meizu".equals(brand)) { // Has navBar
      this.mNavHeight = paramRect.bottom;
      if (deviceProfile != null && deviceProfile.isVerticalBarLayout()) { // Is VerticalBarLayout
        setPadding(
                getPaddingLeft(),
                getPaddingTop(),
                getPaddingRight() + paramRect.right - this.mInsets.right,
                getPaddingBottom()
        );

        // Undoes the right-margin change made above, so the vertical bar widens under the right
        // inset instead of moving away from it.
        layoutParams.width += paramRect.right - this.mInsets.right;
        layoutParams.rightMargin -= paramRect.right - this.mInsets.right;
      } else { // Is NOT VerticalBarLayout
        setPadding(
                getPaddingLeft(),
                getPaddingTop(),
                getPaddingRight(),
                getPaddingBottom() + paramRect.bottom - this.mInsets.bottom
        );

        layoutParams.height += paramRect.bottom - this.mInsets.bottom;
      }
      // A height equal to hotseatBarHeightPx gives the dock shape no strip, and any other positive
      // height gives it the bottom inset. This holds in the vertical layout too, where the height
      // was not changed above.
      if (deviceProfile != null && layoutParams.height > 0 && this.mDrawable != null) {
        if (layoutParams.height == deviceProfile.hotseatBarHeightPx) {
          this.mDrawable.setNavHeight(0);
          this.mNavHeight = 0;
        } else {
          this.mDrawable.setNavHeight(paramRect.bottom);
          this.mNavHeight = paramRect.bottom;
        }
      }
    }
    // Stored last because it is the baseline for the differences in the next call.
    this.mInsets = paramRect;
  }

  @Override
  public final void setOnLongClickListener(View.OnLongClickListener paramOnLongClickListener) {
    // Long presses are registered on the cell grid, not on this frame.
    this.mContent.setOnLongClickListener(paramOnLongClickListener);
  }

  public final void updateColor(ExtractedColors paramExtractedColors, boolean paramBoolean) {
    if (this.mHasVerticalHotseat)
      return; 
    int i = paramExtractedColors.getColor(1, 0);
    // Cancelling ends the running animation, whose Hotseat$4 listener nulls the field; the
    // animated branch below assigns a new animator.
    if (this.mBackgroundColorAnimator != null)
      this.mBackgroundColorAnimator.cancel(); 
    if (!paramBoolean) {
      // Without animation the color goes straight to the view's background.
      setBackgroundColor(i);
    } else {
      this.mBackgroundColorAnimator = ValueAnimator.ofInt(new int[] { this.mBackgroundColor, i });
      this.mBackgroundColorAnimator.setEvaluator(new ArgbEvaluator());
      this.mBackgroundColorAnimator.addUpdateListener(new Hotseat$3(this, 0));
      this.mBackgroundColorAnimator.addListener(new Hotseat$4(this, 0));
      this.mBackgroundColorAnimator.start();
    } 
    // Recorded at once, even while animating, so the next call starts from this target rather than
    // from the color on screen.
    this.mBackgroundColor = i;
  }
}
