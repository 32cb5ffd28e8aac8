/*
 * Click listener for the widgets entry: it first closes all open floating views, then inflates the
 * widgets bottom sheet against the drag layer and fills and shows it for the item.
 */
package com.torrovex.launcher.popup;

import android.view.View;

import com.welrovan.oreo.R;
import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.widget.WidgetsBottomSheet;

final class SystemShortcut$Widgets$1 implements View.OnClickListener
{
    final Launcher val$launcher;
    final ItemInfo val$itemInfo;

    @Override
    public final void onClick(View view)
    {
        Launcher launcher = val$launcher;
        // Closing first dismisses the popup that received this click before the sheet is shown.
        AbstractFloatingView.closeAllOpenViews(launcher, true);
        // Inflated with the drag layer as parent for its layout params, but not attached to it
        // here.
        WidgetsBottomSheet widgetsbottomsheet = (WidgetsBottomSheet)launcher.getLayoutInflater().inflate(R.layout.widgets_bottom_sheet, launcher.getDragLayer(), false);
        widgetsbottomsheet.populateAndShow(val$itemInfo);
    }

    public SystemShortcut$Widgets$1(ItemInfo itemInfo, Launcher launcher)
    {
        val$launcher = launcher;
        val$itemInfo = itemInfo;
    }
}
