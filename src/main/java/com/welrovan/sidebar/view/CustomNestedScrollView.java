/*
 * A NestedScrollView that will not scroll while the top of anchorView is below the scroll position
 * of anchorView's grandparent. In that state it intercepts every touch and consumes it without
 * scrolling. Otherwise it behaves like the base class, except that exceptions thrown from the base
 * onTouchEvent are logged and reported instead of crashing.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.umeng.analytics.MobclickAgent;

public class CustomNestedScrollView extends NestedScrollView {
    public View anchorView;

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomNestedScrollView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean intercept = false;
        // The base method runs on every event, even when its result is overridden below.
        boolean onInterceptTouchEvent = super.onInterceptTouchEvent(motionEvent);
        if (!(anchorView == null || anchorView.getParent().getParent() == null)) {
            if (anchorView.getTop() > ((View) anchorView.getParent().getParent()).getScrollY()) {
                intercept = true;
            }
        }
        if (intercept) {
            return true;
        }
        return onInterceptTouchEvent;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Same condition as in onInterceptTouchEvent; returning true here consumes the event
        // without passing it to the base class, so nothing scrolls.
        if (!(anchorView == null || anchorView.getParent().getParent() == null || anchorView.getTop() <= ((View) anchorView.getParent().getParent()).getScrollY())) {
            return true;
        }
        try {
            return super.onTouchEvent(motionEvent);
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(getContext(), "CustomNestedScrollView " + getId() + " " + e.getMessage());
            // Returning false after a failure tells the framework that this view did not handle
            // the event.
            return false;
        }
    }
}
