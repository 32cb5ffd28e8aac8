/*
 * Consumer that gives workspace shortcuts, one by one, the title, intent and icon of the next
 * AppInfo in commons. It rebinds the view on the UI thread and writes the item to the database.
 */
package com.torrovex.launcher;


import java.util.ArrayList;
import java.util.function.Consumer;

final class Launcher$55 implements Consumer {
	final ArrayList commons;
	final Launcher outerLauncher;

	public Launcher$55(Launcher launcher, ArrayList arrayList) {
		this.outerLauncher = launcher;
		this.commons = arrayList;
	}

	@Override
	public final void accept(Object obj) {
		final ItemInfo itemInfo = (ItemInfo) obj;
		final ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
		// commons is consumed from the front, so once it is empty any remaining items are left
		// unchanged.
		if (this.commons.size() > 0) {
			final AppInfo appInfo = (AppInfo) this.commons.remove(0);
			final BubbleTextView viewForId = this.outerLauncher.mWorkspace.getViewForId((int) itemInfo.id);
			shortcutInfo.title = appInfo.title;
			shortcutInfo.intent = appInfo.intent;
			shortcutInfo.iconBitmap = appInfo.iconBitmap;
			// runOnUiThread runs the rebind immediately on the UI thread or posts it from any
			// other thread.
			this.outerLauncher.runOnUiThread(new Runnable() {
				@Override
				public final void run() {
					viewForId.applyFromShortcutInfo(shortcutInfo, true);
				}
			});
			this.outerLauncher.getModelWriter().updateItemInDatabase(itemInfo);
		}
	}
}
