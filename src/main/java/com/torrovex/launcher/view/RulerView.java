/*
 * Draws a vertical index of letters along the right edge and turns finger drags on it into letter
 * selections. onSizeChanged and changeValue spread the letters over the height left after padding,
 * and onSizeChanged also sets the touch strip, the horizontal position and the bulge range.
 * onTouchEvent maps the finger's y to a letter index, reports that letter to the listener and sets
 * the focus and highlight. onDraw reads that state to paint a backing strip, a circle at the
 * focused letter and each letter, pushed left and enlarged near the finger. On release an animator
 * shrinks mLastPositionY to zero so the bulge eases away before mEndY is cleared.
 */
package com.torrovex.launcher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;
import com.torrovex.launcher.allapps.AllAppsContainerView;

import app.dock.LauncherUtils;
import app.launcher.helpers.StatusBarUtils;
import drawing.CanvasUtils;

import java.util.Locale;

public class RulerView extends View {
    /**
     * Half the alpha of mLightColor with the same RGB; used as the resting text color.
     */
    int mDefaultColor = 0;
    private final Paint mTextPaint;
    private AllAppsContainerView mListener;
    private String mValues;
    /**
     * Horizontal origin of the letters after translation; set in onSizeChanged to the width minus
     * one letter width minus the right padding, so the centered letters sit at the right edge.
     */
    private float mTranslateX = 0;
    /**
     * Vertical scroll of the letter column, kept between mUsableHeight - mValuesHeight and 0; it
     * stays 0 whenever the letters fit, because they are then stretched to fill the height.
     */
    private float mTranslateY = 0;
    /**
     * Finger y in column coordinates, including scroll and top padding; the bulge is centered on
     * it.
     */
    private float mPositionY = 0.0f;
    private float mUsableHeight;
    private float mValuesHeight;
    private float mStartY = 0.0f;
    private float mEndY = 0.0f;
    private final float mFontSize;
    /**
     * Extra space added after every entry so the column fills the usable height; 0 when the
     * letters do not fit.
     */
    private float mGap = 0.0f;
    /**
     * Inclusive range of indexes drawn at full alpha; -1 for both means nothing is highlighted.
     */
    private int mLightStart = -1;
    private int mLightEnd = -1;
    private String mTouchLetter = "";
    private final Rect mTouchRect;
    private final boolean showRulerViewBg = true;

    /**
     * Index under the finger, or -1 before any drag; that entry gets the circle behind it and the
     * alternate typeface.
     */
    private int mFocusLetterIndex = -1;
    /**
     * 0 while the finger is down; on release it is set to mPositionY and decayed to 0 by the
     * animator, and its ratio to mPositionY scales the bulge as it fades.
     */
    private float mLastPositionY;
    /**
     * Distance from the finger within which letters bulge: five font sizes plus four gaps, about
     * five entries each way.
     */
    private float mScaleRange;
    int mLightColor = 0;
    private final int[] mLocationOnScreen = new int[2];
    private final Bitmap mSuggestHistroyBitmap;
    private final PorterDuffColorFilter mBitmapFilter;
    private final PorterDuffColorFilter mDefalutBitmapFilter;
    final PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(4, 2);
    /**
     * First holds 23dp, used as top and bottom padding in portrait, then is replaced by the width
     * of "D" at the ruler font size, which serves as the letter width for the touch strip and
     * translation.
     */
    private int mAvailableWidth;

    public RulerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mSuggestHistroyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_drawer_recent_section);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        // The highlight color comes from the "ui_drawer_color" setting and defaults to the all
        // apps icon text color.
        mLightColor = LauncherUtils.getIntCustomDefault(context, ContextCompat.getColor(context, R.color.allapps_icon_text_color), "ui_drawer_color");
        mDefaultColor = Color.argb(Color.alpha(mLightColor) / 2, Color.red(mLightColor), Color.green(mLightColor), Color.blue(mLightColor));
        mBitmapFilter = new PorterDuffColorFilter(mLightColor, PorterDuff.Mode.SRC_IN);
        mDefalutBitmapFilter = new PorterDuffColorFilter(Color.argb(100, Color.red(mDefaultColor), Color.green(mDefaultColor), Color.blue(mDefaultColor)), PorterDuff.Mode.SRC_IN);
        Paint paint = mTextPaint;
        paint.setColor(mDefaultColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(100);
        mAvailableWidth = StatusBarUtils.pxFromDp(23.0f, context.getResources().getDisplayMetrics());
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // This padding uses the 23dp value, set before mAvailableWidth is reused for the
            // letter width below.
            setPadding(getPaddingLeft(), mAvailableWidth, getPaddingRight(), mAvailableWidth);
        }
        // The index letters follow the default locale's language, and every language keeps the
        // leading "@#".
        String language = Locale.getDefault().getLanguage();
        if (language.equals(Locale.KOREA.getLanguage())) {
            mValues = "@#ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
        } else if (language.equals("ru")) {
            mValues = "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        } else {
            mValues = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        mFontSize = getContext().getResources().getDimensionPixelSize(R.dimen.ruler_font_size);
        // Provisional height; onSizeChanged recomputes it once the view has a real height.
        mValuesHeight = mFontSize * mValues.length();
        paint.setTextSize(mFontSize);
        mAvailableWidth = (int) paint.measureText("D");
        mTouchRect = new Rect();
        ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Replaces the letters and repeats the layout math of onSizeChanged, except the touch strip
     * and translation, and clears any highlight. Example: 28 letters at font size 20 take 560px;
     * with 700px usable, mGap = 140 / 28 = 5, mValuesHeight becomes 700 and mScaleRange = 5*20 +
     * 4*5 = 120.
     */
    public final void changeValue(String value) {
        mValues = value;
        mTextPaint.setAlpha(88);
        mLightStart = -1;
        mLightEnd = -1;
        mValues = new String(new StringBuilder().append(mValues));
        // Uses the current height, so before layout the usable height is only minus the padding
        // and mGap stays 0.
        mUsableHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom());
        mValuesHeight = ((float) mValues.length()) * mFontSize;
        // The length check keeps an empty string from dividing by zero.
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / ((float) mValues.length());
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0.0f;
        }
        mScaleRange = (5.0f * this.mFontSize) + (this.mGap * 4.0f);
        invalidate();
    }

    /**
     * Highlights the entries from firstLetter to lastLetter, matched upper-cased against mValues,
     * and redraws only if the range changed. A letter that is not found maps to 0, and a reversed
     * range starts at 0: first "Z" at 27 and last "C" at 4 give a highlight of 0..4.
     */
    public final void lightRuler(String firstLetter, String lastLetter) {
        int start = mValues.indexOf(firstLetter.toUpperCase());
        int end = mValues.indexOf(lastLetter.toUpperCase());
        if (!(start == mLightStart && end == mLightEnd)) {
            if (start == -1) {
                start = 0;
            }
            mLightStart = start;
            if (end == -1) {
                end = 0;
            }
            mLightEnd = end;
            if (start > end) {
                mLightStart = 0;
            }
            invalidate();
        }
    }

    /**
     * Paints the backing strip, then the focus circle, then the letters, on a canvas translated by
     * mTranslateX and mTranslateY so that x = 0 is the column center. Any paint state changed for
     * one element (color, size, alpha, filter, typeface) is put back before the next.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        canvas.clipRect(0, 0, width, height);
        canvas.translate(mTranslateX, mTranslateY);
        if (showRulerViewBg) {
            int color = mTextPaint.getColor();
            // Temporary color for the backing strip; the previous text color is restored once the
            // strip is drawn.
            mTextPaint.setColor(301989888);
            mTextPaint.setTextSize(mFontSize);
            int measureText = (int) mTextPaint.measureText("A");
            Bitmap bitmap = mSuggestHistroyBitmap;
            if (StatusBarUtils.useRoundedBackground) {
                // The strip reaches half the width of "A" plus 15px on each side of the center,
                // and runs from a bitmap height plus 10px above the first baseline's ascent down
                // to 10px above the bottom.
                CanvasUtils.drawRoundRect(canvas, mTextPaint, (float) ((-measureText) / 2) - 15, ((-this.mTextPaint.ascent()) + ((float) paddingTop)) - ((float) bitmap.getHeight()) - 10.0f, ((float) (measureText / 2)) + 15, (float) (height - 10));
            } else {
                canvas.drawRect((float) ((-measureText) / 2) - 15, ((-this.mTextPaint.ascent()) + ((float) paddingTop)) - ((float) bitmap.getHeight()) - 10.0f, ((float) (measureText / 2)) + 15, (float) (height - 10), this.mTextPaint);
            }
            mTextPaint.setColor(color);
        }
        // The circle is drawn only while the finger is down (mEndY > 0) or the release animation
        // is running (mLastPositionY != 0).
        if (mFocusLetterIndex >= 0 && (this.mLastPositionY != 0.0f || mEndY > 0.0f)) {
            float ascent = (-this.mTextPaint.ascent()) + ((float) paddingTop);
            if (mFocusLetterIndex >= 0) {
                // Counts the first entry as a bitmap height plus the gap and each later entry as a
                // font size plus the gap, giving the focused entry's baseline.
                float firstLetterY = (((float) mSuggestHistroyBitmap.getHeight()) + this.mGap) + ascent;
                ascent = ((((float) (mFocusLetterIndex - 1)) * (this.mGap + this.mFontSize)) + firstLetterY);
            }
            float offsetX = 0.0f;
            if (this.mLastPositionY != 0.0f) {
                // Uses the same shift as the letter bulge below, so the circle moves left with the
                // focused letter.
                if (Math.abs(mPositionY - ascent) <= this.mScaleRange) {
                    float min = Math.min(this.mScaleRange, Math.abs(mPositionY - ascent)) / this.mScaleRange;
                    float shift = mTranslateX - (this.mFontSize / 2.0f);
                    offsetX = (this.mLastPositionY / this.mPositionY) * ((((((min * shift) / 3.0f) * 2.0f) - shift) / 3.0f) * 2.0f);
                }
            } else if (mEndY > 0.0f) {
                float ratio = Math.min(this.mScaleRange, Math.abs(mPositionY - ascent)) / this.mScaleRange;
                float shift = mTranslateX - (this.mFontSize / 2.0f);
                offsetX = ((ratio * shift) / 3.0f) * 2.0f;
                offsetX -= (shift / 3.0f) * 2.0f;
            }
            int oldColor = mTextPaint.getColor();
            float textSize = mTextPaint.getTextSize();
            float fontSize = this.mFontSize;
            Paint paint = mTextPaint;
            paint.setTextSize(fontSize * 1.2f);
            mTextPaint.setColor(getResources().getColor(R.color.all_apps_search_text));
            float measureText = mTextPaint.measureText("A");
            mTextPaint.setTextSize(textSize);
            // The radius is 1.6 times the width of "A" at 1.2 times the font size, never under
            // 50px, and the circle is centered one font size above the baseline so it sits behind
            // the glyph.
            canvas.drawCircle(offsetX, ascent - this.mFontSize, (float) Math.max((int) (((double) measureText) * 1.6d), 50), mTextPaint);
            mTextPaint.setColor(oldColor);
        }
        // First baseline: one ascent below the top padding, so the top of the glyph meets the
        // padding.
        float startY = -mTextPaint.ascent() + paddingTop;
        float y = startY;
        float x = 0.0f;
        int i = 0;
        while (i < mValues.length()) {
            float scale = 1.0f;
            mTextPaint.setTextSize(mFontSize);
            // During the release animation the bulge is scaled by mLastPositionY / mPositionY,
            // which falls from 1 to 0, so the letters slide back and shrink smoothly.
            if (mLastPositionY != 0.0f) {
                if (Math.abs(mPositionY - y) <= mScaleRange) {
                    float ratio = Math.min(mScaleRange, Math.abs(mPositionY - y)) / mScaleRange;
                    float range = mScaleRange;
                    float shift = mTranslateX - (mFontSize / 2.0f);
                    // Two thirds of (two thirds of ratio*shift minus shift): -2/3 of shift at the
                    // finger and -2/9 of shift at the edge of the range.
                    float offset = ((((ratio * shift) / 3.0f) * 2.0f) - shift) / 3.0f * 2.0f;
                    float lastPositionY = this.mLastPositionY;
                    float positionY = this.mPositionY;
                    x = offset * (lastPositionY / positionY);
                    float proximity = (range - Math.abs(Math.min(range, Math.abs(positionY - y)))) / range;
                    // The scale grows with proximity, from 1 at the range edge up to 1.5 at the
                    // finger while the animation factor is 1.
                    scale = 1.0f + (Math.abs((this.mLastPositionY / this.mPositionY) * proximity) / 2.0f);
                }
            } else if (mEndY > 0.0f) {
                // While dragging, x = (2/3)*shift*(ratio - 1) and scale = 1 + (1 - ratio)/2.
                // Example: mTranslateX 60 and font 20 give shift 50; the letter under the finger
                // moves 33.3px left at 1.5x size, one half a range away moves 16.7px at 1.25x, and
                // one past the range stays put.
                float shift = mTranslateX - (mFontSize / 2.0f);
                x = (Math.min(mScaleRange, Math.abs(mPositionY - y)) / mScaleRange) * shift;
                x = ((x / 3.0f) * 2.0f) - ((shift / 3.0f) * 2.0f);
                scale = 1.0f + (((mScaleRange - Math.abs(Math.min(this.mScaleRange, Math.abs(mPositionY - y)))) / this.mScaleRange) / 2.0f);
            }
            mTextPaint.setTextSize(this.mFontSize * scale);

            String letter = mValues.substring(i, i + 1);
            // The values "2" and "1" are drawn as the recent-section bitmap at 0.8 scale instead
            // of text, and take a bitmap height of vertical space rather than a font size.
            if ("2".equals(letter)) {
                int saveCount = canvas.save();
                canvas.scale(0.8f, 0.8f, mAvailableWidth / 2, 0.0f);
                DrawFilter drawFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(mDrawFilter);
                // Outside the highlight the bitmap gets the dim tint; inside it gets the full
                // highlight color at alpha 255.
                if (i < mLightStart || i > mLightEnd) {
                    mTextPaint.setColorFilter(mDefalutBitmapFilter);
                    canvas.drawBitmap(mSuggestHistroyBitmap, x - ((float) (mSuggestHistroyBitmap.getWidth() / 2)) - 5.0f, y - ((float) (mSuggestHistroyBitmap.getHeight() / 2)), mTextPaint);
                    mTextPaint.setColorFilter(null);
                } else {
                    mTextPaint.setColorFilter(mBitmapFilter);
                    mTextPaint.setAlpha(255);
                    canvas.drawBitmap(mSuggestHistroyBitmap, x - ((float) (mSuggestHistroyBitmap.getWidth() / 2)) - 5.0f, y - ((float) (mSuggestHistroyBitmap.getHeight() / 2)), mTextPaint);
                    // Returns to alpha 88, the value changeValue sets and the other draws in this
                    // loop restore.
                    mTextPaint.setAlpha(88);
                    mTextPaint.setColorFilter(null);
                }
                // Restores the draw filter and scale so the next entry is drawn normally.
                canvas.setDrawFilter(drawFilter);
                canvas.restoreToCount(saveCount);
                y += this.mGap + ((float) mSuggestHistroyBitmap.getHeight());
            } else if ("1".equals(letter)) {
                int saveCount = canvas.save();
                canvas.scale(0.8f, 0.8f, mAvailableWidth / 2, 0.0f);
                DrawFilter drawFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(mDrawFilter);
                if (i < mLightStart || i > mLightEnd) {
                    mTextPaint.setColorFilter(mDefalutBitmapFilter);
                    canvas.drawBitmap(mSuggestHistroyBitmap, x - ((float) (mSuggestHistroyBitmap.getWidth() / 2)) - 5.0f, y - ((float) (mSuggestHistroyBitmap.getHeight() / 2)), mTextPaint);
                    mTextPaint.setColorFilter(null);
                } else {
                    mTextPaint.setColorFilter(mBitmapFilter);
                    mTextPaint.setAlpha(255);
                    canvas.drawBitmap(mSuggestHistroyBitmap, x - ((float) (mSuggestHistroyBitmap.getWidth() / 2)) - 5.0f, y - ((float) (mSuggestHistroyBitmap.getHeight() / 2)), mTextPaint);
                    mTextPaint.setAlpha(88);
                    mTextPaint.setColorFilter(null);
                }
                canvas.setDrawFilter(drawFilter);
                canvas.restoreToCount(saveCount);
                y += this.mGap + ((float) mSuggestHistroyBitmap.getHeight());
            } else {
                 if (i < mLightStart || i > mLightEnd) {
                     canvas.drawText(letter, x, y, mTextPaint);
                } else {
                     mTextPaint.setAlpha(255);
                     // The focused letter is drawn in typeface style 1, and style 0 is set right
                     // after so that only this letter changes.
                     if (i == mFocusLetterIndex) {
                         mTextPaint.setTypeface(Typeface.defaultFromStyle(1));
                     }
                     canvas.drawText(letter, x, y, mTextPaint);
                     if (i == mFocusLetterIndex) {
                         mTextPaint.setTypeface(Typeface.defaultFromStyle(0));
                     }
                     mTextPaint.setAlpha(88);
                 }
                 y += this.mGap + this.mFontSize;
                 x = 0.0f;
            }
            i++;
        }
        // Balances the save at the top of onDraw.
        try {
            canvas.restore();
        } catch (Exception ignored) {
        }
    }

    /**
     * Recomputes the gap and bulge range from the new size, as changeValue does, then sets the
     * touch strip and mTranslateX. The strip spans three letter widths plus the right padding,
     * from the top to the bottom of the usable area. Example: width 200, letter width 12 and right
     * padding 8 give a strip from x 156 to 200 and mTranslateX 180.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mUsableHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom());
        mValuesHeight = ((float) mValues.length()) * mFontSize;
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / ((float) mValues.length());
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0.0f;
        }
        mTouchRect.set(((int) (((float) getWidth()) - (((float) mAvailableWidth) * 3.0f))) - getPaddingRight(), 0, getWidth(), getPaddingTop() + ((int) mUsableHeight));
        mTranslateX = (((float) getWidth()) - ((float) mAvailableWidth)) - ((float) getPaddingRight());
        mScaleRange = (5.0f * this.mFontSize) + (this.mGap * 4.0f);
        invalidate();
        getLocationOnScreen(mLocationOnScreen);
    }

    /**
     * Consumes every event, even while disabled, except a down outside the touch strip.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (isEnabled()) {
            invalidate();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartY = motionEvent.getY();
                    mEndY = motionEvent.getY();
                    // A down outside the strip clears the drag and returns false, so the gesture
                    // can go to other views.
                    if (!mTouchRect.contains((int) motionEvent.getX(), (int) mEndY)) {
                        mStartY = 0.0f;
                        mEndY = 0.0f;
                        return false;
                    }
                    // Zero, so onDraw uses the dragging bulge rather than the release bulge.
                    mLastPositionY = 0.0f;
                    super.setPressed(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mEndY = motionEvent.getY();
                    super.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release the listener gets "cancel_ruler" and the bulge eases out over
                    // 400ms; mEndY is cleared only when the animation ends, which stops the circle
                    // and the bulge.
                    if (mListener != null) {
                        mListener.onRulerChange("cancel_ruler");
                    }
                    ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
                    mLastPositionY = mPositionY;
                    animator.setDuration(400).addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            mEndY = 0.0f;
                            invalidate();
                        }
                    });
                    animator.addUpdateListener(animation -> {
                        mLastPositionY = mPositionY * (Float) animation.getAnimatedValue();
                        invalidate();
                    });
                    animator.start();
                    mTouchLetter = "";
                    return true;
                // Other actions reset the drag and unpress the view without changing the index.
                default:
                    mStartY = 0.0f;
                    mEndY = 0.0f;
                    super.setPressed(false);
                    return true;
            }
            // mStartY stays at the down position, so this subtracts the whole distance from the
            // down point; the clamp keeps the column from moving below its top or scrolling past
            // its end.
            mTranslateY -= mEndY - mStartY;
            if (mTranslateY > 0.0f) {
                mTranslateY = 0.0f;
            } else {
                float minTranslateY = mUsableHeight - mValuesHeight;
                if (mTranslateY < minTranslateY) {
                    mTranslateY = minTranslateY;
                }
            }
            // The finger y is clamped into the usable area, then shifted by the scroll into column
            // coordinates.
            float y = motionEvent.getY() - getPaddingTop();
            if (y <= 0.0f) {
                y = 0.0f;
            } else if (y >= mUsableHeight) {
                y = mUsableHeight;
            }
            y -= mTranslateY;
            mPositionY = y + getPaddingTop();
            // Counts whole entries: with font 20 and gap 5, y 130 gives 130 / 25 = 5. Values past
            // the end clamp to the last index, and an empty value string gives -1.
            int index = (int) (y / (mFontSize + mGap));
            if (index < 0) {
                index = 0;
            } else if (index >= mValues.length()) {
                index = mValues.length() - 1;
            }
            mFocusLetterIndex = index;
            if (mListener != null) {
                int end = index + 1;
                // With an empty value string, index -1 yields an empty touch letter.
                if (index < 0 || end > mValues.length()) {
                    mTouchLetter = "";
                } else {
                    mTouchLetter = mValues.substring(index, end);
                }
                mListener.onRulerChange(mTouchLetter);
                // The highlight is the first occurrence of the touched letter, so a duplicated
                // letter lights its earliest copy; an empty letter gives index 0.
                mLightStart = mValues.indexOf(mTouchLetter);
                mLightEnd = mLightStart;
            }
        }
        return true;
    }

    /**
     * The listener receives each touched letter, and "cancel_ruler" on release.
     */
    public final void setOnRulerChangeListener(AllAppsContainerView allAppsContainerView) {
        mListener = allAppsContainerView;
    }
}
