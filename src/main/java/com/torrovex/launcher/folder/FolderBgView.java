/*
 * Full-size backdrop for an open folder that holds a help message container, which callers fade in
 * or out and resize. Both help views are looked up after inflation, so the sizing and fade methods
 * need onFinishInflate to have run first.
 */
package com.torrovex.launcher.folder;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Insettable;

public class FolderBgView extends FrameLayout implements Insettable {

    private LinearLayout mHelpContainer;
    private TextView mHelpText;

    public FolderBgView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FolderBgView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override // android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.mHelpContainer = (LinearLayout) findViewById(R.id.folder_bg_help_container);
        this.mHelpText = (TextView) findViewById(R.id.folder_bg_help_text);
    }

    /**
     * Insets are ignored, so the backdrop keeps its full layout bounds.
     */
    @Override // com.torrovex.launcher.Insettable
    public final void setInsets(Rect rect) {
    }

    public final void setHelpTextContainerHeightAndGravity(int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mHelpContainer.getLayoutParams();
        if (layoutParams != null && height >= 0) {
            // The text's measured height is subtracted, so 580 with text measured at 60 gives a
            // 520 px container. Before a measure pass the text reads 0. A negative height leaves
            // the params as they were.
            layoutParams.height = height - this.mHelpText.getMeasuredHeight();
        }
        // 80 is Gravity.BOTTOM, which pins the help text to the container's lower edge.
        this.mHelpContainer.setGravity(80);
    }

    public final void showHelpForEdit(int duration, boolean isEditing, boolean isAnimated) {
        float alpha;
        // A zero or negative duration falls back to 300 ms, and the value only matters on the
        // animated path.
        int mStateTransitionDuration = duration <= 0 ? 300 : duration;
        if (isEditing) {
            alpha = 1.0f;
        } else {
            alpha = 0.0f;
        }
        if (isAnimated) {
            this.mHelpContainer.animate()
                    .alpha(alpha)
                    .setDuration(mStateTransitionDuration)
                    .start();
        } else {
            this.mHelpContainer.setAlpha(alpha);
        }
    }
}
