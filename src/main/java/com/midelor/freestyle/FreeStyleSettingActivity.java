/*
 * Edits one widget's free-style settings with a live preview. onCreate loads the option, icon
 * percent and style from FreeStylePrefs by widget id, and setStyle builds a StyleController bound
 * to the preview. The radio group and size bar update the controller and preview as the user goes,
 * and the size is stored when a drag ends. A picked style arrives in onActivityResult and rebuilds
 * the controller. onDestroy makes the desktop widget reload what is stored, then clears the
 * holder's reference.
 */
package com.midelor.freestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.torrovex.launcher.widget.custom.freestyle.FreeStyleWidgetView;
import com.welrovan.oreo.R;

import app.click.ClickActionListener;
import app.launcher.helpers.StatusBarUtils;
import clicklisteners.ActionClickListener;
import freestyle.FreeStylePrefs;
import freestyle.FreeStyleWidgetHolder;
import freestyle.StyleController;

/**
 * Settings of one free-style widget: style (picked in FreeStyleSelectStyleActivity), the apps of
 * the custom style, the icons' animation and size, with a live preview. OK stores them
 * (ClickActionListener kind 14); the desktop view then reads them again.
 */
public class FreeStyleSettingActivity extends Activity {
    public static final int REQUEST_SELECT_STYLE = 4003;

    public int appWidgetId;
    public int styleId;
    public int option;
    public int desktopIconSize;
    public StyleController controller;
    public FreeStyleWidgetView previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_style_setting);
        Intent intent = getIntent();
        appWidgetId = intent.getIntExtra("appWidgetId", -1);
        // The prefs key is the widget id, so a missing id reads and writes settings under -1.
        styleId = appWidgetId;
        // Without the extra, the size defaults to 48 dp converted to pixels.
        desktopIconSize = intent.getIntExtra("extra_desktop_icon_size",
                StatusBarUtils.dpToPx(48.0f, getResources().getDisplayMetrics()));
        option = FreeStylePrefs.getOption(this, styleId);
        previewView = findViewById(R.id.freestyle_preview);
        previewView.iconPercent = FreeStylePrefs.getPercent(this, styleId);
        int style = FreeStylePrefs.getStyle(this, styleId);
        // A negative stored style falls back to the circle style.
        setStyle(style < 0 ? StyleController.STYLE_CIRCLE : style);

        RadioGroup optionGroup = findViewById(R.id.freestyle_option_group);
        // Option codes are 1 bounce and 2 fade, and any other value checks none. The listener maps
        // the buttons back to 0–2, so an out-of-range stored value becomes 0 once the user changes
        // the choice.
        optionGroup.check(option == 1 ? R.id.freestyle_option_bounce : option == 2 ? R.id.freestyle_option_fade : R.id.freestyle_option_none);
        optionGroup.setOnCheckedChangeListener((group, checkedId) -> {
            option = checkedId == R.id.freestyle_option_bounce ? 1 : checkedId == R.id.freestyle_option_fade ? 2 : 0;
            // The current controller is updated in place. setStyle copies option into each new
            // controller, so the choice survives a style change.
            controller.option = option;
            previewView.playAnimation(option);
        });
        SeekBar sizeBar = findViewById(R.id.freestyle_icon_size);
        sizeBar.setProgress(previewView.iconPercent);
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress under 50 is shown and stored as 50, so icons never drop below half
                // size.
                previewView.iconPercent = Math.max(50, progress);
                previewView.requestLayout();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The size is written here when a drag ends, independent of the OK and Cancel
                // buttons.
                FreeStylePrefs.savePercent(FreeStyleSettingActivity.this, styleId, previewView.iconPercent);
            }
        });
        findViewById(R.id.freestyle_select_style).setOnClickListener(new ActionClickListener(this, 6));
        findViewById(R.id.ok).setOnClickListener(new ClickActionListener(this, 14));
        findViewById(R.id.cancel).setOnClickListener(new ClickActionListener(this, 14));
    }

    /** Shows a style in the preview; the custom style's slots are picked by tapping them. */
    public void setStyle(int style) {
        // Each call replaces the controller. option must be copied in because the new controller
        // does not read the radio group.
        controller = StyleController.create(this, styleId, style);
        controller.option = option;
        // Only the custom style gets mode 0; every other style gets 2.
        controller.mode = style == StyleController.STYLE_CUSTOM ? 0 : 2;
        controller.attach(previewView);
        controller.update();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_STYLE && resultCode == RESULT_OK && data != null) {
            // If the result lacks extra_style, the current style is kept, but the controller is
            // still rebuilt.
            setStyle(data.getIntExtra("extra_style", controller.style));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The desktop view shows the stored settings again, saved or not.
        FreeStyleWidgetView desktopView = FreeStyleWidgetHolder.widgetView;
        // The reload happens only while the held desktop view still sits in a FreeStyleWrapView;
        // otherwise nothing is refreshed.
        if (desktopView != null && desktopView.getParent() instanceof com.torrovex.launcher.widget.custom.freestyle.FreeStyleWrapView) {
            ((com.torrovex.launcher.widget.custom.freestyle.FreeStyleWrapView) desktopView.getParent()).reload();
        }
        // Cleared so the static field no longer refers to the desktop view once this screen is
        // gone.
        FreeStyleWidgetHolder.widgetView = null;
    }
}
