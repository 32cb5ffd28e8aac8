package com.torrovex.launcher.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The container of a popup that points at the view it was opened from; its corners clip the
 * content (CompatUtils.enableClipToOutline).
 */
public class ArrowPopup extends LinearLayout {

    public ArrowPopup(Context context) {
        super(context);
    }

    /**
     * The two-argument constructor lets the view be inflated from a layout.
     */
    public ArrowPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
