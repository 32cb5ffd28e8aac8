package com.welrovan.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the sidebar cards' content views (battery, memory clean, calendar): a frame the card
 * inflates its layout into.
 */
public class BaseContainer extends FrameLayout {
    /**
     * Only this constructor exists, so the view is built through layout inflation or with explicit
     * attrs.
     */
    public BaseContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
