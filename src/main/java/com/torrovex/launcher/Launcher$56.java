package com.torrovex.launcher;

import j$.util.function.Predicate$_CC;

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
	public final Predicate and(Predicate predicate) {
		return Predicate$_CC.$default$and(this, predicate);
	}

	@Override
	public final Predicate negate() {
		return Predicate$_CC.$default$negate(this);
	}

	@Override
	public final Predicate or(Predicate predicate) {
		return Predicate$_CC.$default$or(this, predicate);
	}

	@Override
	public final boolean test(Object obj) {
		ItemInfo itemInfo = (ItemInfo) obj;
		return (itemInfo instanceof ShortcutInfo) && this.screens.contains(itemInfo.screenId) && itemInfo.getTargetComponent() != null && this.cns.contains(itemInfo.getTargetComponent());
	}
}
