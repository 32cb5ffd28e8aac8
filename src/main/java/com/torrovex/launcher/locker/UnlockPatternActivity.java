/*
 * Builds its whole screen in code: an optional app icon, a message line, and a PatternView filling
 * the rest. It then checks the drawn pattern against LauncherPrefs. The result is set to
 * RESULT_CANCELED from the start, so leaving without a match reports a cancel. A match replaces it
 * with RESULT_OK and data that repeat the request code. The nested PatternView keeps its cells as
 * a digit string and passes it to onPatternDetected when the finger lifts. That method either
 * finishes or shows a retry message and clears the view. checkPattern is static and can be called
 * without an instance, for any key.
 */
package com.torrovex.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrovex.launcher.applock.AppLockActivity;
import com.torrovex.launcher.setting.LauncherPrefs;

/**
 * Asks for the unlock pattern stored under pref_common_change_unlock_pattern (the cells of a 3x3
 * grid, numbered 0 to 8 row by row, as a string of digits), or for a locked app (request
 * AppLockActivity.REQUEST_UNLOCK_APP) the app lock's pattern, pref_app_lock_unlock_pattern. A
 * pattern equal to the stored one finishes with RESULT_OK; a wrong one is cleared so the user can
 * try again; back cancels. The caller's request code comes in extra_requestcode_tag and goes back
 * in the result data; extra_bundle may carry the icon of the app being unlocked (extra_icon_bitmap).
 */
public class UnlockPatternActivity extends Activity {
    public static final String EXTRA_REQUESTCODE_TAG = "extra_requestcode_tag";
    public static final String EXTRA_BUNDLE = "extra_bundle";
    public static final String EXTRA_ICON_BITMAP = "extra_icon_bitmap";
    public static final String EXTRA_TITLE = "extra_title";
    /**
     * The same key string as ChooseLockPattern.PREF_UNLOCK_PATTERN, so this screen reads the
     * pattern that screen stores.
     */
    public static final String PREF_UNLOCK_PATTERN = "pref_common_change_unlock_pattern";

    private int mRequestCode;
    private TextView mMessage;

    /**
     * The request code goes both to startActivityForResult and into an extra, because onCreate
     * needs it to choose which stored pattern to check. A null icon reads back as null, and no
     * image is shown.
     */
    public static void startUnlockActivity(Activity activity, String title, Bitmap icon, int requestCode) {
        Intent intent = new Intent(activity, UnlockPatternActivity.class);
        intent.putExtra(EXTRA_REQUESTCODE_TAG, requestCode);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_ICON_BITMAP, icon);
        bundle.putString(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BUNDLE, bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Gives 0 when the extra is missing.
        mRequestCode = intent.getIntExtra(EXTRA_REQUESTCODE_TAG, 0);
        Bundle bundle = intent.getBundleExtra(EXTRA_BUNDLE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.BLACK);
        // 24dp of padding in pixels, e.g. 72 px at a density of 3.0.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        // The bundle is absent when the activity is started with a plain intent; icon and title
        // then fall back to none and the default prompt.
        Bitmap icon = bundle == null ? null : bundle.getParcelable(EXTRA_ICON_BITMAP);
        if (icon != null) {
            ImageView iconView = new ImageView(this);
            iconView.setImageBitmap(icon);
            root.addView(iconView);
        }
        mMessage = new TextView(this);
        mMessage.setTextColor(Color.WHITE);
        mMessage.setGravity(Gravity.CENTER);
        String title = bundle == null ? null : bundle.getString(EXTRA_TITLE);
        // A missing or empty title shows the default prompt instead.
        mMessage.setText(TextUtils.isEmpty(title) ? "Draw your unlock pattern" : title);
        root.addView(mMessage);

        PatternView patternView = new PatternView(this);
        // Zero height with weight 1 gives the pattern view all the height left after the icon and
        // the message.
        root.addView(patternView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Set before any drawing, so back or any other finish without a match returns a cancel to
        // the caller.
        setResult(RESULT_CANCELED);
    }

    /** Called with the cells drawn when the finger is lifted. */
    void onPatternDetected(String pattern, PatternView view) {
        // The app-unlock request code selects the app lock's pattern; any other code selects the
        // common unlock pattern.
        if (checkPattern(this, mRequestCode == AppLockActivity.REQUEST_UNLOCK_APP
                ? ChooseLockPattern.PREF_APP_LOCK_PATTERN : PREF_UNLOCK_PATTERN, pattern)) {
            Intent data = new Intent();
            // The caller can read the request code back from the result data as well as from the
            // request code of the result.
            data.putExtra(EXTRA_REQUESTCODE_TAG, mRequestCode);
            setResult(RESULT_OK, data);
            finish();
        } else {
            mMessage.setText("Wrong pattern, try again");
            // Cleared so the next attempt starts from an empty grid; the retry message stays until
            // the activity finishes.
            view.clearPattern();
        }
    }

    /** Whether the pattern is the stored one. With none stored nothing unlocks. */
    public static boolean checkPattern(Context context, String key, String pattern) {
        // The empty default and the two emptiness checks mean an unset pattern, or an empty drawn
        // one, never matches; stored "0124" against drawn "0124" returns true.
        String stored = LauncherPrefs.getStringCustomDefault(context, key, "");
        return !TextUtils.isEmpty(stored) && !TextUtils.isEmpty(pattern) && TextUtils.equals(stored, pattern);
    }

    /** A 3x3 grid of dots joined by dragging a finger over them. */
    static class PatternView extends View {
        private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Digits of the visited cells in order, each cell at most once.
         */
        private final StringBuilder mCells = new StringBuilder();
        /**
         * -1 means no finger is down, and onDraw then skips the trailing line.
         */
        private float mTouchX = -1;
        private float mTouchY = -1;

        PatternView(Context context) {
            super(context);
            mDotPaint.setColor(Color.WHITE);
            mLinePaint.setColor(0xFF4CAF50);
            mLinePaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
        }

        void clearPattern() {
            mCells.setLength(0);
            mTouchX = mTouchY = -1;
            invalidate();
        }

        private float cellCenterX(int cell) {
            // Unlike LockPatternView, this grid stretches over the whole view: centres sit at 1/6,
            // 3/6 and 5/6 of each side. Cell 5 is at width * 5/6 and height * 3/6.
            return getWidth() * (cell % 3 * 2 + 1) / 6f;
        }

        private float cellCenterY(int cell) {
            return getHeight() * (cell / 3 * 2 + 1) / 6f;
        }

        /** The cell whose dot is under the point, or -1. */
        private int cellAt(float x, float y) {
            // For a 600x900 view the radius is 75 px, while centres are 200 px apart across and
            // 300 px down, so the circles do not overlap and at most one cell matches.
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            for (int cell = 0; cell < 9; cell++) {
                if (Math.hypot(x - cellCenterX(cell), y - cellCenterY(cell)) <= radius) {
                    return cell;
                }
            }
            return -1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Falls through so that the touch-down point can already pick its first cell.
                    clearPattern();
                    // fall through
                case MotionEvent.ACTION_MOVE:
                    mTouchX = event.getX();
                    mTouchY = event.getY();
                    int cell = cellAt(mTouchX, mTouchY);
                    // Each cell is a single digit, so indexOf on its digit finds only that cell
                    // and keeps each one once.
                    if (cell >= 0 && mCells.indexOf(String.valueOf(cell)) < 0) {
                        mCells.append(cell);
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    // Hides the trailing line; the cells stay drawn until the activity clears them
                    // or a new touch starts.
                    mTouchX = mTouchY = -1;
                    invalidate();
                    // A lift that touched no dot is not reported. The cast needs the view to live
                    // in an UnlockPatternActivity, as onCreate sets it up; any other context would
                    // throw ClassCastException.
                    if (mCells.length() > 0) {
                        ((UnlockPatternActivity) getContext()).onPatternDetected(mCells.toString(), this);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    clearPattern();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Dot radius is 1/30 of the shorter side, e.g. 20 px for a 600 px wide view.
            float dot = Math.min(getWidth(), getHeight()) / 30f;
            for (int cell = 0; cell < 9; cell++) {
                canvas.drawCircle(cellCenterX(cell), cellCenterY(cell), dot, mDotPaint);
            }
            for (int i = 1; i < mCells.length(); i++) {
                // Subtracting '0' turns a stored digit back into its cell index.
                int from = mCells.charAt(i - 1) - '0';
                int to = mCells.charAt(i) - '0';
                canvas.drawLine(cellCenterX(from), cellCenterY(from), cellCenterX(to), cellCenterY(to), mLinePaint);
            }
            if (mCells.length() > 0 && mTouchX >= 0) {
                int last = mCells.charAt(mCells.length() - 1) - '0';
                canvas.drawLine(cellCenterX(last), cellCenterY(last), mTouchX, mTouchY, mLinePaint);
            }
        }
    }
}
