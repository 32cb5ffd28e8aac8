package com.torrovex.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stands in for a widget whose app is still being installed or whose widget is not bound yet. It
 * shows the install progress of its {@link LauncherAppWidgetInfo} until the launcher binds the
 * real widget in its place.
 */
public class PendingAppWidgetHostView extends LauncherAppWidgetHostView {
    private final LauncherAppWidgetInfo mInfo;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mLabel = "";

    public PendingAppWidgetHostView(Context context, LauncherAppWidgetInfo info) {
        super(context);
        mInfo = info;
        setTag(info);
        setWillNotDraw(false);
        // Half-transparent black drawn over the whole view.
        mBgPaint.setColor(0x88000000);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // 14sp in pixels, so the label follows the font scale: scaledDensity 3 gives 42px.
        mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        // Called here so the label matches the progress before the first draw.
        applyState();
    }

    public LauncherAppWidgetInfo getInfo() {
        return mInfo;
    }

    /** Updates the shown state from the info's install progress. */
    public void applyState() {
        int progress = mInfo.installProgress;
        // Below 0 is waiting, 0 to 99 shows a percentage, 100 and up asks for setup. This
        // threshold of 100 must stay the same as the one in isReadyForClickSetup.
        if (progress < 0) {
            mLabel = "Waiting";
        } else if (progress < 100) {
            mLabel = progress + "%";
        } else {
            mLabel = "Tap to set up";
        }
        invalidate();
    }

    public boolean isReadyForClickSetup() {
        return mInfo.installProgress >= 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBgPaint);
        // The baseline that centres the text vertically. With height 100, ascent -30 and descent
        // 8, y is 50 + 11 = 61.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        canvas.drawText(mLabel, getWidth() / 2f, y, mTextPaint);
    }
}
