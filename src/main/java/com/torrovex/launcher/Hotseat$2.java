/*
 * Click handler shared by several owners, with the action naming which cast applies. Action 0
 * treats the owner as a Hotseat and starts voice input through its launcher. Action 1 treats it as
 * HideAppsShowActivity and shows the hide-apps notice dialog, whose OK button goes to
 * SettingsDialogClickListener. Any other value treats the owner as a Workspace and opens
 * PrimeActivity for its launcher, and an owner of the wrong type for its action fails with a
 * ClassCastException.
 */
package com.torrovex.launcher;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;
import com.torrovex.ad.billing.PrimeActivity;

import ui.ActivityReleaser;

// Shared click handler; the action tells which kind of owner it was created for
final class Hotseat$2 implements android.view.View.OnClickListener {

  public final int action;

  final KeyEvent.Callback owner;

  public Hotseat$2(KeyEvent.Callback paramCallback, int paramInt) {
    this.action = paramInt;
    this.owner = paramCallback;
  }

  @Override
  public final void onClick(View paramView) {
    switch (this.action) {
      case 0:
        ((Launcher)Hotseat.getLauncher((Hotseat)this.owner)).startVoice();
        return;
      case 1: {
        HideAppsShowActivity activity = (HideAppsShowActivity)this.owner;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, ActivityReleaser.getDialogTheme(activity));
        builder.setTitle(R.string.hide_apps_notify_dialog_title)
          .setMessage(R.string.hide_apps_notify_dialog_content)
          .setPositiveButton(R.string.ok, new SettingsDialogClickListener(this))
          .setNegativeButton(R.string.cancel, null);
        builder.show();
        return;
      }
      default:
        PrimeActivity.launch(((Workspace)this.owner).mLauncher);
        return;
    }
  }
}
