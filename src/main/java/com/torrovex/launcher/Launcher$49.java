/*
 * Handles a home press: it closes every floating view, shows the workspace without animation and,
 * if the sliding menu is open, animates back to the content.
 */
package com.torrovex.launcher;

import com.torrovex.launcher.slidingmenu.lib.SlidingMenu;
import com.torrovex.launcher.util.HomeListener$OnHomePressedListener;

final class Launcher$49 implements HomeListener$OnHomePressedListener {
	final Launcher outerLauncher;

	public Launcher$49(Launcher launcher) {
		this.outerLauncher = launcher;
	}

	@Override
	public final void onHomePressed() {
		AbstractFloatingView.closeAllOpenViews(outerLauncher, false);
		outerLauncher.showWorkspace(null, false);
		if (outerLauncher.getSlidingMenu() != null && outerLauncher.getSlidingMenu().isMenuShowing()) {
			SlidingMenu slidingMenu = outerLauncher.getSlidingMenu();
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.showContent(true);
			} else {
				slidingMenu.showMenu(true);
			}
		}
	}
}
