/*
 * Runs the dock background settings screen. It loads the saved shape, color, transparency and two
 * enable flags from launcher preferences and shows them in the controls. It also paints them on a
 * DockShapeDrawable, which is the background of a one-row preview of the dock icons. Each control
 * change updates a field and the drawable at once, so the preview follows the user. Nothing is
 * saved until onStop, which writes all five values together. While the background is disabled,
 * setEnable greys and locks the controls, and the drawable's alpha is held at zero.
 */
package com.torrovex.launcher.setting.dock;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dock.LauncherUtils;
import app.colorpicker.ColorSwatchDrawable;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.welrovan.auto.wallpaper.settings.NavBarEnableListener;
import com.welrovan.oreo.R;
import com.torrovex.launcher.LauncherApplication;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.BaseCompatToolbarActivity;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import listener.DockEnableListener;

public class DockBgSettingActivity extends BaseCompatToolbarActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {

    private TextView mShapeTitle;
    private RadioGroup mShapeGroup;
    private RadioButton mPlatform;
    private RadioButton mRect;
    private RadioButton mRound;
    private RadioButton mArc;
    private TextView mColorTitle;
    private ImageView mColorIcon;
    private TextView mSeekBatTitle;
    private SeekBar mSeekBar;
    private TextView mProgress;
    private FrameLayout mPreviewContent;
    private RecyclerView mPreviewRecyclerView;
    private SwitchCompat mNavigationEnable;
    /**
     * Clicking this view only shows a toast, and only while the dock background switch is off.
     */
    private View mDisableView;
    private SwitchCompat mDockBgEnable;

    /**
     * Shape code: 1 platform, 2 rectangle, 3 round, 4 arc, 5 the shape_p_rounded button. onCreate,
     * onCheckedChanged and the stored preference all use this mapping.
     */
    private int mShape;
    private int mColor;
    /**
     * Seek bar progress, used as a transparency percentage out of 100. A higher value gives a
     * lower drawable alpha.
     */
    private int mAlpha;
    /**
     * Shared preview drawable. Every control handler writes to it so the preview redraws without
     * anything being saved.
     */
    private DockShapeDrawable mDrawable;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dock_bg_setting);

        mDockBgEnable = findViewById(R.id.dock_bg_enable);
        mDockBgEnable.setOnCheckedChangeListener(new DockEnableListener(this, 1));

        mDisableView = findViewById(R.id.disabled_dock_bg_setting_view);
        mDisableView.setOnClickListener(this);

        mShapeTitle = findViewById(R.id.shape_title);
        mShapeGroup = findViewById(R.id.dock_shape_group);
        mShapeGroup.setOnCheckedChangeListener(this);
        mPlatform = findViewById(R.id.shape_platform);
        mRect = findViewById(R.id.shape_rectangle);
        mRound = findViewById(R.id.shape_round);
        mArc = findViewById(R.id.shape_arc);

        mColorTitle = findViewById(R.id.color_title);
        mColorIcon = findViewById(R.id.dock_color_icon);

        mSeekBatTitle = findViewById(R.id.seekBar_title);
        mSeekBar = findViewById(R.id.dock_alpha_seekBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mProgress = findViewById(R.id.seekbar_progress);

        mPreviewContent = findViewById(R.id.preview_content);

        mPreviewRecyclerView = findViewById(R.id.dock_preview_recyclerView);

        LauncherApplication app = (LauncherApplication) getApplication();
        Map<Integer, Drawable> icons = app.getDockIcons();

        DockPreviewAdapter adapter = new DockPreviewAdapter(this, icons);
        adapter.setFolders(app.getDockFolders());
        // GridLayoutManager rejects a span count below 1. With an empty icon map no layout manager
        // is set, and the preview shows no cells.
        if (!icons.isEmpty()) {
            // One span per icon puts every dock icon in a single row.
            mPreviewRecyclerView.setLayoutManager(new GridLayoutManager(this, icons.size()));
        }
        mPreviewRecyclerView.setAdapter(adapter);

        mNavigationEnable = findViewById(R.id.dock_navigation_bar);
        // The switch is hidden on devices without a navigation bar, but its listener is still
        // attached and its state is still saved in onStop.
        if (!Utilities.hasNavBar(getResources())) {
            mNavigationEnable.setVisibility(View.GONE);
        }
        mNavigationEnable.setOnCheckedChangeListener(new NavBarEnableListener(this, 1));

        // Defaults used when nothing is stored: shape 5, transparency 80 and the navigation
        // background off.
        mShape = LauncherUtils.getIntCustomDefault(this, 5, "ui_dock_background_shape");
        mColor = LauncherUtils.getInt(this, R.color.hotseat_bg, "ui_dock_background_color");
        mAlpha = LauncherUtils.getIntCustomDefault(this, 80, "ui_dock_background_alpha");
        boolean dockBgEnable = LauncherUtils.getBooleanCustomDefault(this,
                "ui_dock_background_enable", getResources().getBoolean(R.bool.default_dock_bg_enable));
        boolean navBgEnable = LauncherUtils.getBooleanCustomDefault(this,
                "ui_dock_navigation_bar_bg_enable", false);
        // Example: with the default mAlpha of 80, (100 - 80) / 100f * 255 = 51.0, so the drawable
        // starts at alpha 51 of 255.
        int alpha = (int) ((100 - mAlpha) / 100f * 255);
        mDrawable = new DockShapeDrawable(this, mShape, mColor, alpha, navBgEnable);
        mDockBgEnable.setChecked(dockBgEnable);
        setEnable(dockBgEnable);

        // Any shape code outside 1 to 5 falls back to the platform button.
        int checkId = R.id.shape_platform;
        switch (mShape) {
            case 1:
                checkId = R.id.shape_platform;
                break;
            case 2:
                checkId = R.id.shape_rectangle;
                break;
            case 4:
                checkId = R.id.shape_arc;
                break;
            case 3:
                checkId = R.id.shape_round;
                break;
            case 5:
                checkId = R.id.shape_p_rounded;
                break;
        }
        // When this changes the checked button, the RadioGroup calls onCheckedChanged. That pushes
        // the shape to the drawable and sets the navigation switch's enabled state.
        mShapeGroup.check(checkId);
        mColorIcon.setImageDrawable(new ColorSwatchDrawable(getResources(), mColor));
        // If the progress value changes, this calls onProgressChanged, which sets the drawable's
        // alpha. So the zero-alpha step for a disabled background must come after this call.
        mSeekBar.setProgress(mAlpha);
        mProgress.setText(String.format(getResources().getString(R.string.dock_alpha_progress), mAlpha));
        if (!dockBgEnable) {
            mDrawable.setAlpha(0);
        }
        mPreviewRecyclerView.setBackgroundDrawable(mDrawable);
        mNavigationEnable.setChecked(navBgEnable);
        mDrawable.setIsSetting(true);
    }

    /**
     * Disabling sets only the drawable's alpha to 0 and keeps mAlpha. Re-enabling therefore
     * restores the last transparency chosen on the seek bar.
     */
    public static void setDockBgEnable(DockBgSettingActivity activity, boolean enable) {
        activity.setEnable(enable);
        if (enable) {
            // The seek bar holds the transparency percentage; convert it to a 0-255 alpha.
            int alpha = (int) ((100 - activity.mAlpha) / 100f * 255);
            activity.mDrawable.setAlpha(alpha);
            return;
        }
        activity.mDrawable.setAlpha(0);
    }

    /**
     * Changes only the preview. The flag itself is saved in onStop from the switch's checked
     * state.
     */
    public static void setNavigationBgEnable(DockBgSettingActivity activity, boolean enable) {
        activity.mDrawable.setNavEnable(enable);
    }

    /**
     * Greys the section titles and locks or unlocks every dock background control. Clickability is
     * set as well as enabled state, because the disabled branch also removes click listeners and
     * backgrounds.
     */
    private void setEnable(boolean enable) {
        int color;
        if (enable) {
            color = ContextCompat.getColor(this, R.color.dock_setting_enable_color);
        } else {
            color = ContextCompat.getColor(this, R.color.dock_setting_unavailable_color);
        }
        mShapeTitle.setTextColor(color);
        mColorTitle.setTextColor(color);
        mSeekBatTitle.setTextColor(color);
        mNavigationEnable.setTextColor(color);
        mShapeGroup.setEnabled(enable);
        mColorIcon.setEnabled(enable);
        mSeekBar.setEnabled(enable);
        mNavigationEnable.setEnabled(enable);
        // This loop reaches every child button, including shape_p_rounded. The background and
        // clickable changes below cover only the four buttons held in fields.
        for (int i = 0; i < mShapeGroup.getChildCount(); i++) {
            mShapeGroup.getChildAt(i).setEnabled(enable);
        }
        if (enable) {
            // Setting a click listener also makes the view clickable. The enabled branch therefore
            // needs no explicit setClickable for the color icon or the navigation switch.
            mColorIcon.setOnClickListener(this);
            mNavigationEnable.setOnClickListener(this);
            mPlatform.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mRect.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mRound.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mArc.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mNavigationEnable.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mPlatform.setClickable(true);
            mRect.setClickable(true);
            mRound.setClickable(true);
            mArc.setClickable(true);
        } else {
            mColorIcon.setOnClickListener(null);
            mNavigationEnable.setOnClickListener(null);
            mPlatform.setBackgroundDrawable(null);
            mRect.setBackgroundDrawable(null);
            mRound.setBackgroundDrawable(null);
            mArc.setBackgroundDrawable(null);
            mNavigationEnable.setBackgroundDrawable(null);
            mPlatform.setClickable(false);
            mRect.setClickable(false);
            mRound.setClickable(false);
            mArc.setClickable(false);
            mColorIcon.setClickable(false);
            mNavigationEnable.setClickable(false);
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each shape change first re-enables the navigation switch. Only the platform shape (code
        // 1) turns it off again.
        mNavigationEnable.setEnabled(true);
        if (checkedId == R.id.shape_platform) {
            mShape = 1;
            mDrawable.setShape(1);
            mNavigationEnable.setEnabled(false);
        } else if (checkedId == R.id.shape_rectangle) {
            mShape = 2;
            mDrawable.setShape(2);
        } else if (checkedId == R.id.shape_round) {
            mShape = 3;
            mDrawable.setShape(3);
        } else if (checkedId == R.id.shape_p_rounded) {
            mShape = 5;
            mDrawable.setShape(5);
        } else if (checkedId == R.id.shape_arc) {
            mShape = 4;
            mDrawable.setShape(4);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.dock_color_icon) {
            // A fresh picker is built on every click of the color icon. Its key is the same
            // preference key that onStop writes the color under.
            ColorPickerPreference cp = new ColorPickerPreference(this);
            cp.setKey("ui_dock_background_color");
            cp.showAlphaSlider = true;
            cp.showHexInput = false;
            // The picker starts from the stored preference value, with the same resource default
            // as onCreate.
            int color = LauncherUtils.getInt(this, R.color.hotseat_bg, "ui_dock_background_color");
            cp.setColorValue(color);
            cp.showPickerDialog();
            cp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // newValue is unboxed to an int color. The field, the swatch icon and the
                    // preview drawable are updated together, and returning true accepts the
                    // change.
                    mColor = (int) newValue;
                    getColorIcon(DockBgSettingActivity.this).setImageDrawable(
                            new ColorSwatchDrawable(DockBgSettingActivity.this.getResources(), (int) newValue));
                    getShapeDrawable(DockBgSettingActivity.this).setColor(getColor(DockBgSettingActivity.this));
                    return true;
                }
            });
            return;
        } else if (id == R.id.disabled_dock_bg_setting_view) {
            if (!mDockBgEnable.isChecked()) {
                Toast.makeText(getApplicationContext(), R.string.enable_dock_bg_first, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * These static accessors read and write the private fields of the activity instance passed in.
     * The anonymous picker listener above reaches the icon and drawable through them.
     */
    public static int getColor(DockBgSettingActivity activity) {
        return activity.mColor;
    }

    public static void setColor(DockBgSettingActivity activity, int color) {
        activity.mColor = color;
    }

    public static ImageView getColorIcon(DockBgSettingActivity activity) {
        return activity.mColorIcon;
    }

    public static DockShapeDrawable getShapeDrawable(DockBgSettingActivity activity) {
        return activity.mDrawable;
    }

    @Override
    public final void onStop() {
        // This is the only place the settings are persisted. Note that putInt takes the value
        // before the key, while putBoolean takes the key first.
        LauncherPrefs.putBoolean(this, "ui_dock_background_enable", mDockBgEnable.isChecked());
        LauncherPrefs.putInt(this, mShape, "ui_dock_background_shape");
        LauncherPrefs.putInt(this, mColor, "ui_dock_background_color");
        LauncherPrefs.putInt(this, mAlpha, "ui_dock_background_alpha");
        LauncherPrefs.putBoolean(this, "ui_dock_navigation_bar_bg_enable", mNavigationEnable.isChecked());
        super.onStop();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: progress 30 gives (100 - 30) / 100f * 255 = 178.5, which the cast truncates to
        // alpha 178.
        mAlpha = progress;
        mProgress.setText(String.format(getResources().getString(R.string.dock_alpha_progress), mAlpha));
        int a = (int) ((100 - mAlpha) / 100f * 255);
        mDrawable.setAlpha(a);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
