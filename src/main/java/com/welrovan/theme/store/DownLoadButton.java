/*
 * A button that paints its own label and a download progress bar over backgrounds chosen by state.
 * The constructor loads default drawables and a white text color, lets styled attributes replace
 * them, and wraps the downloaded drawable in a horizontal ClipDrawable. It makes the inherited
 * text transparent, so only the label drawn in onDraw is visible. onDraw picks the label and
 * background from state and, while downloading, clips the downloaded drawable to progress over the
 * normal background. When no exact size is given, onMeasure sizes the view to the
 * download-complete string plus padding. Clicks go to an ActionClickListener.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import clicklisteners.ActionClickListener;

import com.welrovan.oreo.R;

import app.theme.ThemeStyleable;

public class DownLoadButton extends AppCompatButton {
    public Drawable completeBackground;
    public final ClipDrawable downloadedDrawable;
    public final Paint paint;
    public int paintColor;
    public Drawable rectBackground;
    public ThemeDownloadActivity hostActivity;
    /**
     * Percent complete, from 0 to 100. onDraw multiplies it by 100 to reach the ClipDrawable's
     * full level of 10000, so 45 becomes level 4500 and fills the first 45 percent of the bar from
     * the start side. State 0 resets it to 0 on every draw.
     */
    public int progress = 0;
    // 0: not downloaded, 1: downloading, 2: download complete
    public int state = 0;

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        String string;
        super.onDraw(canvas);
        // drawable is the normal background. In state 1 its alpha is lowered to 200 of 255, and in
        // state 0 it is set back as the view background.
        Drawable drawable = this.rectBackground;
        int state = this.state;
        // Any state other than 0, 1 or 2 draws an empty label.
        if (state != 0) {
            if (state != 1) {
                if (state != 2) {
                    string = "";
                } else {
                    string = getResources().getString(R.string.download_complete);
                    // The background is swapped during the draw pass, so changing state only takes
                    // effect on the next invalidate.
                    setBackgroundDrawable(this.completeBackground);
                }
            } else {
                string = "Downloading...";
                drawable.setAlpha(200);
                ClipDrawable clipDrawable = this.downloadedDrawable;
                // The clip takes the normal background's bounds, so the filled part lies exactly
                // over it.
                clipDrawable.setBounds(this.rectBackground.getBounds());
                clipDrawable.setLevel(this.progress * 100);
                clipDrawable.draw(canvas);
            }
        } else {
            string = getResources().getString(R.string.download);
            this.progress = 0;
            setBackgroundDrawable(drawable);
        }
        Rect rect = new Rect();
        Paint paint = this.paint;
        // The text bounds give the label's width in pixels, which is used to center it
        // horizontally.
        paint.getTextBounds(string, 0, string.length(), rect);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The baseline centers the span from the font's top to its bottom. With height 100, top
        // -30 and bottom 8: (100 - 8 - 30) / 2 = 31, and subtracting -30 puts the baseline at 61,
        // so glyphs run from 31 to 69 with 31 pixels spare on each side. Integer division drops
        // any odd pixel.
        canvas.drawText(string, (getMeasuredWidth() - rect.width()) / 2, (((getMeasuredHeight() - fontMetricsInt.bottom) + fontMetricsInt.top) / 2) - fontMetricsInt.top, paint);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect rect;
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        Rect rect2 = new Rect();
        // The download-complete string is measured in every state, so the size does not change
        // when the label does. An empty string leaves the rect at zero, and the size is then the
        // padding alone.
        String string = getResources().getString(R.string.download_complete);
        if (!TextUtils.isEmpty(string)) {
            this.paint.getTextBounds(string, 0, string.length(), rect2);
        }
        // 1073741824 is MeasureSpec.EXACTLY. AT_MOST is handled like UNSPECIFIED, so its limit is
        // not applied.
        if (mode == 1073741824) {
            rect = rect2;
            widthMeasureSpec = size;
        } else {
            widthMeasureSpec = getPaddingRight() + getPaddingLeft() + rect2.width();
            rect = rect2;
        }
        // Height follows the same rule as width: the exact size if one is given, else the text
        // height plus vertical padding.
        if (mode2 == 1073741824) {
            heightMeasureSpec = size2;
        } else {
            heightMeasureSpec = getPaddingBottom() + getPaddingTop() + rect.height();
        }
        // Without an exact spec, the width fits the text plus padding.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public DownLoadButton(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DownLoadButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ThemeStyleable.downLoadButton, defStyleAttr, 0);
        // Defaults are loaded before the attribute loop so that any attribute present replaces
        // them. Attribute indices 2, 1 and 0 supply the normal, downloaded and complete drawables,
        // and index 3 supplies the text color.
        this.rectBackground = getResources().getDrawable(R.drawable.rect_normal_bg);
        Drawable drawable = getResources().getDrawable(R.drawable.rect_downloaded_bg);
        this.completeBackground = getResources().getDrawable(R.drawable.rect_complete_bg);
        this.paintColor = getResources().getColor(R.color.color_white);
        int indexCount = typedArrayObtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArrayObtainStyledAttributes.getIndex(i);
            if (index == 2) {
                this.rectBackground = typedArrayObtainStyledAttributes.getDrawable(index);
            } else if (index == 1) {
                drawable = typedArrayObtainStyledAttributes.getDrawable(index);
            } else if (index == 0) {
                this.completeBackground = typedArrayObtainStyledAttributes.getDrawable(index);
            } else if (index == 3) {
                // If the color attribute is absent, paintColor keeps the white default.
                this.paintColor = typedArrayObtainStyledAttributes.getColor(index, getResources().getColor(R.color.color_white));
            }
        }
        // 8388611 is Gravity.START and 1 is ClipDrawable.HORIZONTAL, so the downloaded drawable
        // fills from the start edge as its level rises.
        this.downloadedDrawable = new ClipDrawable(drawable, 8388611, 1);
        // The inherited text is made transparent because onDraw paints the label itself with
        // paint.
        setTextColor(getResources().getColor(R.color.color_transparent));
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        // The paint takes the button's own text size, so the bounds measured in onMeasure match
        // the text drawn in onDraw.
        paint.setTextSize(getTextSize());
        paint.setColor(this.paintColor);
        this.state = 0;
        setGravity(Gravity.CENTER);
        setOnClickListener(new ActionClickListener(this, 8));
    }
}
