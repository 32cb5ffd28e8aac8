/*
 * Dialog click handler that stores the chosen app's flattened component name under a dock key
 * built from the uri.
 */
package com.torrovex.launcher;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import java.util.ArrayList;

final class Launcher$51 implements DialogInterface.OnClickListener {
	final ArrayList appInfos;
	final Launcher outerLauncher;
	final String uri;

	public Launcher$51(Launcher launcher, ArrayList arrayList, String str) {
		this.outerLauncher = launcher;
		this.appInfos = arrayList;
		this.uri = str;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// The click index must line up with appInfos, so the dialog has to list the apps in the
		// same order.
		String flattenToString = ((AppInfo) this.appInfos.get(i)).componentName.flattenToString();
		// For example, a uri "x" is stored under the key custom_dock_cn_key_x.
		PreferenceManager.getDefaultSharedPreferences(this.outerLauncher).edit().putString("custom_dock_cn_key_" + this.uri, flattenToString).commit();
	}
}
