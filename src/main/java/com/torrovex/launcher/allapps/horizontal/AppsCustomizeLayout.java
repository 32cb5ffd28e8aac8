/*
 * Frame that holds the horizontal apps pane, its content frame and its page indicator, and wires
 * them together once inflation finishes. While it is not visible it keeps its children from taking
 * focus. It consumes touches that land over the paged content, and it turns system insets into
 * margins on the content frame. setInsets needs onFinishInflate to have run first, because it uses
 * the content frame found there.
 */
package com.torrovex.launcher.allapps.horizontal;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrovan.oreo.R;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.pageindicators.PageIndicatorDots;

public class AppsCustomizeLayout extends FrameLayout {
    private AppsCustomizePagedView mAppsCustomizePane;
    private FrameLayout mContent;
    /**
     * Holds a copy of the last insets given to setInsets, so later changes to the caller's Rect do
     * not reach it.
     */
    private final Rect mInsets = new Rect();

    public AppsCustomizeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final int getDescendantFocusability() {
        // Blocking descendants while hidden stops keyboard or accessibility focus from landing on
        // children of a panel that is not shown.
        if (getVisibility() != VISIBLE) {
            return FOCUS_BLOCK_DESCENDANTS;
        }
        return super.getDescendantFocusability();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.mAppsCustomizePane = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        this.mContent = (FrameLayout) findViewById(R.id.apps_customize_content);
        // Links the pane to the content frame found just above; both IDs must be present in the
        // inflated layout.
        this.mAppsCustomizePane.setParentView(this.mContent);
        if (this.mAppsCustomizePane == null) {
            throw new Resources.NotFoundException();
        }
        PageIndicatorDots pageIndicatorDots = (PageIndicatorDots) findViewById(R.id.apps_customize_page_indicator);
        // Only in landscape do the dots get a negative bottom margin of 2dp. Existing params are
        // reused when they already carry margins; otherwise they are copied into new
        // MarginLayoutParams.
        if (LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile().getDeviceProfile(getContext()).isLandscape) {
            ViewGroup.LayoutParams layoutParams = pageIndicatorDots.getLayoutParams();
            ViewGroup.MarginLayoutParams marginLayoutParams;
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            } else {
                marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
            }
            marginLayoutParams.bottomMargin = Utilities.pxFromDp(-2.0f, getContext().getResources().getDisplayMetrics());
            pageIndicatorDots.setLayoutParams(marginLayoutParams);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Consume touches that land above the bottom edge of the paged content
        if (motionEvent.getY() < ((float) this.mAppsCustomizePane.getBottom())) {
            // Returning true claims the gesture, so it is not passed up to the parent; touches
            // below the pane go to FrameLayout's default handling.
            return true;
        }
        return super.onTouchEvent(motionEvent);
    }

    public final void setInsets(Rect rect) {
        this.mInsets.set(rect);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mContent.getLayoutParams();
        // Only the bottom, left and right insets become margins; the top inset is stored but not
        // applied here.
        layoutParams.bottomMargin = this.mInsets.bottom;
        layoutParams.leftMargin = this.mInsets.left;
        layoutParams.rightMargin = this.mInsets.right;
        this.mContent.setLayoutParams(layoutParams);
    }
}
