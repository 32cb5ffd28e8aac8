/*
 * Click handler for the hidden-apps screen; the action given at construction picks what a tap
 * does. Action 0 collects the component names of the apps the view currently lists. It then opens
 * SelectAppsActivity with them preselected, under request code 33, and
 * HideAppsShowActivity.onActivityResult turns that result back into the stored hidden list. Any
 * other action shows a tip dialog whose card corners follow the card_round_corner dimension.
 */
package com.torrovex.launcher;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.oreo.R;
import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;

// Action 0 opens the app picker, any other action shows the hide-apps tip dialog
final class HideAppsShowActivity$1 implements android.view.View.OnClickListener {
  public final int action;

  final HideAppsShowActivity owner;
  
  public HideAppsShowActivity$1(HideAppsShowActivity paramHideAppsShowActivity, int paramInt) {
    this.action = paramInt;
    this.owner = paramHideAppsShowActivity;
  }
  
  @Override
  public final void onClick(View paramView) {
    HideAppsShowActivity hideAppsShowActivity1 = this.owner;
    switch (this.action) {
      case 0:
        // The picker only opens in the default 1001 mode; in any other mode the tap does nothing.
        if (HideAppsShowActivity.getRequestCode(hideAppsShowActivity1) == 1001) {
          ArrayList arrayList = new ArrayList();
          // Reads mShowApps, which initAll filled, so the picker starts with the currently hidden
          // apps ticked.
          for (int i = 0; i < (HideAppsShowActivity.getHideAppsView(hideAppsShowActivity1)).mShowApps.size(); i++)
            arrayList.add((HideAppsShowActivity.getHideAppsView(hideAppsShowActivity1)).mShowApps.get(i).componentName); 
          String str = hideAppsShowActivity1.getString(R.string.select_app_to_hide);
          ArrayList arrayList1 = SelectAppsActivity.allApps;
          Intent intent = new Intent(this.owner, SelectAppsActivity.class);
          // The picker's static app list is reset to null before the picker starts.
          SelectAppsActivity.allApps = null;
          intent.putExtra("extra_title", str);
          intent.putExtra("extra_filter_pkgs", (String)null);
          intent.putExtra("extra_selected", arrayList);
          // Request code 33 is the only case onActivityResult handles.
          hideAppsShowActivity1.startActivityForResult(intent, 33);
        }
        return;
      default:
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.owner, R.style.LibTheme_MD_Dialog);
        builder.setTitle(R.string.hide_app_tip_title).
          setMessage(R.string.hide_app_tip_content).
          setPositiveButton(R.string.yes, new TwoFingersSetupClickListener(this)).
          setNegativeButton(R.string.cancel, null);
        Drawable background = builder.getBackground();
        // Corner size can only be set on a MaterialShapeDrawable; any other background keeps its
        // corners.
        if (background instanceof MaterialShapeDrawable) {
          ((MaterialShapeDrawable)background).setCornerSize(hideAppsShowActivity1.getResources().getDimension(R.dimen.card_round_corner));
        } 
        builder.show();
        return;
    }
  }
}
