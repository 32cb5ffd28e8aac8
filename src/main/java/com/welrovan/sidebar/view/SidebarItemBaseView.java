package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of one sidebar card. In the card style (sidebar mode 2) each card gets a rounded, lightly
 * tinted background of its own; in the blur style (mode 1) cards stay transparent and are parted
 * by dividers.
 */
public class SidebarItemBaseView extends RelativeLayout {
    public SidebarItemBaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /** Gives the card its rounded card background. */
    public void applyDefaultStyle() {
        GradientDrawable background = new GradientDrawable();
        // Corner radius of 12 dp converted to pixels: at density 3.0 that is 36 px.
        background.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        // An alpha of 0x33 is about 20% white, so whatever lies behind still shows through the
        // card.
        background.setColor(0x33FFFFFF);
        setBackground(background);
    }

    /** Sets the card up in the card style. */
    public void setup() {
        applyDefaultStyle();
    }
}
