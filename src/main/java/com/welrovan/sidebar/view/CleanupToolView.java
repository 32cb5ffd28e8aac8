/*
 * A side-bar card for memory cleanup that shows used and remaining memory text and a progress bar.
 * The constructor inflates the layout, then colors the text and the progress layers from a custom
 * color combined with the default text color. In side bar mode 2 it applies fixed filters, and
 * uses the card text color when no custom color is set.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.BaseContainer;

import theme.util.WallpaperUtils;

import utils.DisplayUtils;

public class CleanupToolView extends BaseContainer {
    public ProgressBar memoryProgress;
    public TextView usedMemText;
    public TextView lastMemText;
    public View fastCleanPart;
    public final Context context;
    public MemoryCleanCallback callback;

    public CleanupToolView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // Any failure during setup, such as the progress drawable not having the expected layer
        // types, is printed and swallowed; fields assigned after the failing step stay null.
        try {
            inflater.inflate(R.layout.memory_clean_view, this);
            fastCleanPart = findViewById(R.id.part_fastclean);
            usedMemText = (TextView) findViewById(R.id.used_mem);
            lastMemText = (TextView) findViewById(R.id.last_mem);
            int color = DisplayUtils.getCustomTextColor(this.context);
            int currentTextColor = usedMemText.getCurrentTextColor();
            if (color != -1) {
                // The custom color is combined with the text view's current color, and the
                // combined value drives both the text and the progress tint below.
                color = DisplayUtils.mixColor(color, currentTextColor);
                usedMemText.setTextColor(color);
                lastMemText.setTextColor(color);
            }
            LinearLayout mainFrame = (LinearLayout) findViewById(R.id.main_frame);
            this.memoryProgress = (ProgressBar) findViewById(R.id.memory_progress);
            // Expects a LayerDrawable with a GradientDrawable track at index 0 and a ClipDrawable
            // fill at index 1; any other shape throws ClassCastException into the catch below.
            LayerDrawable layerDrawable = (LayerDrawable) memoryProgress.getProgressDrawable();
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.getDrawable(0);
            ClipDrawable clipDrawable = (ClipDrawable) layerDrawable.getDrawable(1);
            if (color != -1) {
                // Keeps the red, green and blue of the combined color and sets alpha to 48. For
                // example, 0xFF336699 becomes argb(48, 0x33, 0x66, 0x99), a faint shade used for
                // the track stroke and the fill filter.
                currentTextColor = Color.argb(48, (16711680 & color) >> 16, (65280 & color) >> 8, color & 255);
                gradientDrawable.setStroke(1, currentTextColor);
                clipDrawable.setColorFilter(currentTextColor, PorterDuff.Mode.SRC_ATOP);
            }
            memoryProgress.setProgress(0);
            // Runs after the custom-color step, so in mode 2 these SRC_IN filters replace the
            // fill's custom filter and tint the track; the text gets the card color only when no
            // custom color was set.
            if (WallpaperUtils.getSideBarMode(this.context) == 2) {
                Drawable progressDrawable = memoryProgress.getProgressDrawable();
                if (progressDrawable instanceof LayerDrawable) {
                    ((LayerDrawable) progressDrawable).getDrawable(0).setColorFilter(-2136956768, PorterDuff.Mode.SRC_IN);
                    ((LayerDrawable) progressDrawable).getDrawable(1).setColorFilter(-1, PorterDuff.Mode.SRC_IN);
                }
                if (color == -1) {
                    usedMemText.setTextColor(getResources().getColor(R.color.sidebar_card_text_color));
                    lastMemText.setTextColor(getResources().getColor(R.color.sidebar_card_text_color));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
