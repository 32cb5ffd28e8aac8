/*
 * Click listener for the select popup entries, with an action fixed at construction: 0 enters
 * drawer multi-select mode from the tapped icon and shows a fading tip, 1 collapses a workspace
 * folder icon, 2 expands one, and any other value removes the item's workspace view. val$icon is a
 * View for action 0 and an ItemInfo for the others, so the casts in onClick rely on the factory
 * pairing them correctly. Each branch ends by closing all open floating views.
 */
package com.torrovex.launcher.popup;

import android.animation.ObjectAnimator;
import android.view.View;

import com.welrovan.oreo.R;
import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.DeleteDropTarget;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.dragndrop.DragLayer;
import com.torrovex.launcher.folder.FolderIcon;

final class SystemShortcut$Select$1 implements View.OnClickListener
{
    public final int action;
    /**
     * Typed as Object because it holds either the icon View or the ItemInfo, depending on action.
     */
    final Object val$icon;
    final Launcher val$launcher;

    @Override
    public final void onClick(View view)
    {
        Object icon = val$icon;
        Launcher launcher = val$launcher;
        switch(action)
        {
        case 0:
        {
            // The tip's position is read from the open popup, so this happens before
            // closeAllOpenViews below dismisses that popup.
            AbstractFloatingView openView = AbstractFloatingView.getOpenView(1023, launcher);
            View iconView = (View) icon;
            if(openView instanceof PopupContainerWithArrow)
            {
                // Show the multi-select tip next to the popup, fading in after a short delay
                PopupContainerWithArrow popup = (PopupContainerWithArrow) openView;
                int iconHeight = iconView.getHeight();
                View distLayout = launcher.getLayoutInflater().inflate(R.layout.mult_select_drop_tips_layout, launcher.getDragLayer(), false);
                DragLayer dragLayer = launcher.getDragLayer();
                dragLayer.addView(distLayout);
                // Measuring with zero specs (UNSPECIFIED) gives the tip its natural size, which
                // the centring below needs before any layout pass.
                distLayout.measure(0, 0);
                float measuredHeight = distLayout.getMeasuredHeight();
                float measuredWidth = distLayout.getMeasuredWidth();
                int delay;
                if (popup != null) {
                    float leftPos = popup.getX();
                    float topPos = popup.getY();
                    int popupHeight = popup.getMeasuredHeight();

                    // Centred horizontally on the popup: a 600 px popup at x 100 with a 200 px tip
                    // puts the tip at 100 + (600 - 200) / 2 = 300.
                    distLayout.setX(((popup.getMeasuredWidth() - measuredWidth) / 2.0f) + leftPos);
                    // Above the icon, the tip sits at the popup's bottom minus the icon height,
                    // shifted down by half its own height; otherwise it straddles the popup's top
                    // edge.
                    if (popup.mIsAboveIcon) {
                        distLayout.setY((measuredHeight / 2.0f) + (topPos + popupHeight - iconHeight));
                    } else {
                        distLayout.setY(topPos - (measuredHeight / 2.0f));
                    }
                    delay = 2000;
                } else {
                    distLayout.setX((((float) dragLayer.getWidth()) - measuredWidth) / 2.0f);
                    distLayout.setY((((float) dragLayer.getHeight()) - measuredHeight) / 2.0f);
                    delay = 1500;
                }
                // Fades the tip in over 400 ms after a 500 ms start delay; the listener receives
                // the chosen delay and the tip view.
                ObjectAnimator animator = ObjectAnimator.ofFloat(distLayout, View.ALPHA, new float[]{0.0f, 1.0f});
                animator.setDuration(400L).addListener(new PopupContainerWithArrow$10(delay, distLayout));
                animator.setStartDelay(500L);
                animator.start();
            }
            AbstractFloatingView.closeAllOpenViews(launcher, true);
            launcher.getAppsView().setSelectMode();
            launcher.getAppsView().updateSelected();
            // callOnClick runs the icon's own click listener directly, after select mode has been
            // switched on and the selection refreshed.
            iconView.callOnClick();
            return;
        }
        case 1:
            if(launcher.mWorkspace != null)
            {
                // Collapse and expand act only when the item's workspace view is a FolderIcon.
                View view1 = launcher.mWorkspace.getViewForTag((ItemInfo)icon);
                if(view1 instanceof FolderIcon)
                {
                    FolderIcon folderIcon = (FolderIcon)view1;
                    folderIcon.collapseFolder();
                }
            }
            AbstractFloatingView.closeAllOpenViews(launcher, true);
            return;
        case 2:
            if(launcher.mWorkspace != null)
            {
                View view2 = launcher.mWorkspace.getViewForTag((ItemInfo)icon);
                if(view2 instanceof FolderIcon)
                {
                    FolderIcon folderIcon1 = (FolderIcon)view2;
                    folderIcon1.expandFolder(0);
                }
            }
            AbstractFloatingView.closeAllOpenViews(launcher, true);
            return;
        default:
            if(launcher.mWorkspace != null)
            {
                ItemInfo itemInfo = (ItemInfo)icon;
                View view3 = launcher.mWorkspace.getViewForTag(itemInfo);
                // Removal happens only when the workspace holds a view tagged with this item;
                // otherwise just the popup closes.
                if(view3 != null)
                {
                    DeleteDropTarget.removeWorkspaceOrFolderItem(view3, itemInfo, launcher);
                }
            }
            AbstractFloatingView.closeAllOpenViews(launcher, true);
            return;
        }
    }

    public SystemShortcut$Select$1(Launcher launcher, Object icon, int i)
    {
        action = i;
        val$launcher = launcher;
        val$icon = icon;
    }
}
