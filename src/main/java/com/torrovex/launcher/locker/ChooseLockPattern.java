/*
 * Lets the user set an unlock pattern in two rounds. LockPatternView reports each drawn pattern to
 * onPatternDetected, and the first pattern long enough is kept in mFirstPattern. A second, equal
 * pattern is written to LauncherPrefs under the key passed in extra_pref_key, and the activity
 * finishes with RESULT_OK. A pattern that differs drops the first one, so the user starts again
 * from the first round. startChooseLockActivity chooses the key from the type of the calling
 * activity.
 */
package com.torrovex.launcher.locker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.oreo.R;
import com.torrovex.launcher.applock.AppLockActivity;
import com.torrovex.launcher.setting.LauncherPrefs;

import java.util.List;

/**
 * Sets the unlock pattern: draw it (at least four dots), draw it again to confirm, and it is
 * stored under pref_common_change_unlock_pattern as its cell digits (for example "0124"); the app
 * lock's own pattern, set from AppLockActivity, under pref_app_lock_unlock_pattern.
 */
public class ChooseLockPattern extends AppCompatActivity implements LockPatternView.OnPatternListener {
    public static final String PREF_UNLOCK_PATTERN = "pref_common_change_unlock_pattern";
    public static final String PREF_APP_LOCK_PATTERN = "pref_app_lock_unlock_pattern";
    private static final String EXTRA_PREF_KEY = "extra_pref_key";
    /**
     * A pattern with fewer cells is refused with a message and does not count as either round.
     */
    private static final int MIN_DOTS = 4;

    private LockPatternView mPatternView;
    private TextView mHeader;
    private String mFirstPattern;

    public static void startChooseLockActivity(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        // Called from an AppLockActivity, the app lock's key is used; from any other activity, the
        // common unlock key. A null activity starts nothing.
        activity.startActivityForResult(new Intent(activity, ChooseLockPattern.class).putExtra(EXTRA_PREF_KEY,
                activity instanceof AppLockActivity ? PREF_APP_LOCK_PATTERN : PREF_UNLOCK_PATTERN), requestCode);
    }

    /**
     * Every cell index is a single digit from 0 to 8, so plain concatenation is unambiguous: [0,
     * 1, 2, 4] gives "0124". An empty list gives "".
     */
    public static String patternToString(List<Integer> pattern) {
        StringBuilder sb = new StringBuilder();
        for (int cell : pattern) {
            sb.append(cell);
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_lock_pattern);
        mHeader = findViewById(R.id.lock_pattern_header);
        mPatternView = findViewById(R.id.lock_pattern_view);
        mPatternView.setOnPatternListener(this);
        mHeader.setText(R.string.lock_pattern_draw);
    }

    @Override
    public void onPatternDetected(List<Integer> pattern) {
        // Cleared first on every report, so the grid is empty for the next drawing whichever
        // branch follows.
        mPatternView.clearPattern();
        if (pattern.size() < MIN_DOTS) {
            mHeader.setText(R.string.lock_pattern_too_short);
            return;
        }
        String value = patternToString(pattern);
        // A null value means this is the first round.
        if (mFirstPattern == null) {
            mFirstPattern = value;
            mHeader.setText(R.string.lock_pattern_confirm);
        } else if (mFirstPattern.equals(value)) {
            // If the extra is missing, i.e. the activity was started without
            // startChooseLockActivity, the common unlock key is used.
            String key = getIntent().getStringExtra(EXTRA_PREF_KEY);
            LauncherPrefs.putString(this, key != null ? key : PREF_UNLOCK_PATTERN, value);
            setResult(RESULT_OK);
            finish();
        } else {
            // On a mismatch the first pattern is dropped, so the next drawing counts as a new
            // first round rather than a second confirmation.
            mFirstPattern = null;
            mHeader.setText(R.string.lock_pattern_mismatch);
        }
    }
}
