/*
 * A side-bar card that shows the battery as an icon filled from the bottom in proportion to
 * batteryLevel. The constructor inflates the layout and picks text and tint colors: a custom
 * color, else white, and the card text color in side bar mode 2. updateBatteryImage then swaps the
 * icon between three drawables by level range and sets how much of it is shown.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.BaseContainer;

import theme.util.WallpaperUtils;

import utils.DisplayUtils;

public class BatteryManageView extends BaseContainer {
    public final ImageView batteryImage;
    public final TextView powerText;
    public final LinearLayout powerTextLayout;
    public final ImageView tipsImage;
    public final FrameLayout imageLayout;
    public final Context context;
    public int batteryStatus;
    public int batteryLevel;

    public BatteryManageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.battery_iamge_layout, this);
        batteryImage = (ImageView) findViewById(R.id.battery_image);
        powerText = (TextView) findViewById(R.id.availed_power);
        tipsImage = (ImageView) findViewById(R.id.battery_tips);
        imageLayout = (FrameLayout) findViewById(R.id.battery_image_layout);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.battery_layout);
        powerTextLayout = (LinearLayout) findViewById(R.id.availed_power_text_layout);
        int textColor = DisplayUtils.getCustomTextColor(context);
        // A value of -1 from getCustomTextColor is taken as no custom color, and -1 is then used
        // as opaque white.
        if (textColor != -1) {
            powerText.setTextColor(textColor);
            tipsImage.setColorFilter(textColor);
        } else {
            powerText.setTextColor(-1);
            tipsImage.setColorFilter(-1);
        }
        batteryImage.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.battery_power_image, null));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) powerTextLayout.getLayoutParams();
        layoutParams.leftMargin = DisplayUtils.dpToPx(13.0f, getResources().getDisplayMetrics());
        // Mode 2 tints the battery background with a fixed color and, only when no custom color
        // was set, replaces the white text and tips icon with the card text color.
        if (WallpaperUtils.getSideBarMode(context) == 2) {
            ViewCompat.setBackgroundTintList(batteryImage, ColorStateList.valueOf(812017254));
            if (textColor == -1) {
                powerText.setTextColor(getResources().getColor(R.color.sidebar_card_text_color));
                tipsImage.setColorFilter(getResources().getColor(R.color.sidebar_card_text_color));
            }
        }
    }

    /**
     * A new drawable is built when the argument is 0, or when the argument and batteryLevel fall
     * in different ranges; otherwise the current one is kept and only its level changes. Example:
     * argument 25 and batteryLevel 40 are in different ranges, so battery_mid is loaded.
     */
    public final void updateBatteryImage(int i) {
        ClipDrawable clipDrawable;
        // The drawable only changes when the level moves into another range (below 30, 30 to 69, 70 and up)
        boolean sameRange = i != 0
                && ((i < 30 && this.batteryLevel < 30)
                || (i >= 30 && i < 70 && this.batteryLevel >= 30 && this.batteryLevel < 70)
                || (this.batteryLevel >= 70 && i >= 70));
        if (!sameRange) {
            if (this.batteryLevel < 30) {
                // Gravity 80 (Gravity.BOTTOM) with orientation 2 (ClipDrawable.VERTICAL) reveals
                // the image from the bottom up.
                clipDrawable = new ClipDrawable(ContextCompat.getDrawable(this.context, R.drawable.battery_min), 80, 2);
            } else if (this.batteryLevel < 70) {
                clipDrawable = new ClipDrawable(ContextCompat.getDrawable(this.context, R.drawable.battery_mid), 80, 2);
            } else {
                clipDrawable = new ClipDrawable(ContextCompat.getDrawable(this.context, R.drawable.battery_max), 80, 2);
            }
            batteryImage.setImageDrawable(clipDrawable);
        }
        ClipDrawable clipDrawable2 = (ClipDrawable) batteryImage.getDrawable();
        if (clipDrawable2 != null) {
            // ClipDrawable levels run from 0 to 10000, so multiplying by 100 maps a 0 to 100 value
            // onto the full range; batteryLevel 40 gives 4000 and shows the bottom 40 percent.
            clipDrawable2.setLevel(this.batteryLevel * 100);
        }
    }
}
