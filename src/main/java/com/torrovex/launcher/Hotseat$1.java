/*
 * Forwards a tap on the dock's search button to the launcher's search request;
 * Hotseat.onFinishInflate installs it.
 */
package com.torrovex.launcher;

import android.view.View;

final class Hotseat$1 implements android.view.View.OnClickListener {
  final Hotseat hotseat;

  public Hotseat$1(Hotseat paramHotseat) {
    this.hotseat = paramHotseat;
  }

  @Override
  public final void onClick(View paramView) {
    ((Launcher)Hotseat.getLauncher(this.hotseat)).onSearchRequested();
  }
}
