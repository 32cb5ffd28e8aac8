/*
 * Predicate that matches desktop shortcuts on one of the given screens whose target component is
 * in cns.
 */
package com.torrovex.launcher;


import java.util.ArrayList;
import java.util.function.Predicate;

final class Launcher$56 implements Predicate {
	final ArrayList cns;
	final ArrayList screens;

	public Launcher$56(ArrayList arrayList, ArrayList arrayList2) {
		this.screens = arrayList;
		this.cns = arrayList2;
	}

	@Override
	public final boolean test(Object obj) {
		ItemInfo itemInfo = (ItemInfo) obj;
		// The getTargetComponent null check keeps items without a target from being matched.
		return (itemInfo instanceof ShortcutInfo) && itemInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP && this.screens.contains(itemInfo.screenId) && itemInfo.getTargetComponent() != null && this.cns.contains(itemInfo.getTargetComponent());
	}
}
