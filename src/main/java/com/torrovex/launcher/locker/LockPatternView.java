/*
 * Draws a 3x3 grid of dots in the top-left square of the view, whose side is the smaller of width
 * and height, and turns one touch drag into an ordered list of distinct cell indices. onTouchEvent
 * collects cells through hitCell and addCell. onDraw paints lines between the chosen cells, plus a
 * line to the finger while tracking. When the finger lifts, the listener gets a copy of the list.
 * The pattern stays drawn until the next touch or clearPattern, so a listener that wants an empty
 * grid must clear it.
 */
package com.torrovex.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; a drag through the dots makes a pattern, given to the listener as the cell
 * indices (0 top-left to 8 bottom-right) when the finger lifts.
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPatternDetected(List<Integer> pattern);
    }

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cells in the order they were visited; addCell keeps each cell here at most once.
     */
    private final List<Integer> mPattern = new ArrayList<>();
    private OnPatternListener mListener;
    private float mTouchX;
    private float mTouchY;
    /**
     * True between a down and an up or cancel; only then does onDraw add the trailing line to the
     * finger.
     */
    private boolean mTracking;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(Color.WHITE);
        mLinePaint.setColor(0xFF4CAF50);
        mLinePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void clearPattern() {
        mPattern.clear();
        invalidate();
    }

    private float cellSize() {
        // Based on the shorter side so the cells stay square: a 300x450 view has 100 px cells, and
        // its lower 150 px are not part of the grid.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int cell) {
        // Column is cell % 3 and row is cell / 3: cell 5 has its centre at x = 2.5 * size, y = 1.5
        // * size.
        return (cell % 3 + 0.5f) * cellSize();
    }

    private float centerY(int cell) {
        return (cell / 3 + 0.5f) * cellSize();
    }

    private int hitCell(float x, float y) {
        float size = cellSize();
        // Before layout the size is 0, and dividing by it below would give no usable cell.
        if (size <= 0) {
            return -1;
        }
        int column = (int) (x / size);
        int row = (int) (y / size);
        // Points right of or below the square, or above or left of it, fall outside columns or
        // rows 0 to 2 and hit nothing.
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return -1;
        }
        int cell = row * 3 + column;
        float dx = x - centerX(cell);
        float dy = y - centerY(cell);
        // Only the inner part of a cell counts, so a diagonal drag does not catch the neighbours.
        return dx * dx + dy * dy <= (size * 0.35f) * (size * 0.35f) ? cell : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a new pattern, discarding the previous one.
                mPattern.clear();
                mTracking = true;
                addCell(hitCell(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                addCell(hitCell(x, y));
                break;
            case MotionEvent.ACTION_UP:
                addCell(hitCell(x, y));
                mTracking = false;
                if (mListener != null && !mPattern.isEmpty()) {
                    // A copy is passed so the listener can keep the list while clearPattern or the
                    // next touch changes mPattern. A lift without any cell reports nothing.
                    mListener.onPatternDetected(new ArrayList<>(mPattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                mPattern.clear();
                break;
            default:
                // Other actions take View's default handling and skip the redraw below.
                return super.onTouchEvent(event);
        }
        // The last finger position, used by onDraw for the line from the last chosen cell.
        mTouchX = x;
        mTouchY = y;
        invalidate();
        return true;
    }

    private void addCell(int cell) {
        // Misses (-1) and cells already chosen are ignored, so crossing a dot a second time does
        // not add it again.
        if (cell >= 0 && !mPattern.contains(cell)) {
            mPattern.add(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dots are 8% of a cell in radius, and chosen cells are drawn 1.6 times larger.
        float radius = cellSize() * 0.08f;
        for (int i = 1; i < mPattern.size(); i++) {
            int from = mPattern.get(i - 1);
            int to = mPattern.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), mLinePaint);
        }
        if (mTracking && !mPattern.isEmpty()) {
            int last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
        }
        for (int cell = 0; cell < 9; cell++) {
            canvas.drawCircle(centerX(cell), centerY(cell), mPattern.contains(cell) ? radius * 1.6f : radius, mDotPaint);
        }
    }
}
