/*
 * Passes a no-op Launcher$54$1 to PrefsHelper.executeTask with a null second argument.
 */
package com.torrovex.launcher;

import app.launcher.helpers.PrefsHelper;

final class Launcher$54 implements Runnable {
	@Override
	public final void run() {
		PrefsHelper.executeTask(new Launcher$54$1(), null);
	}
}
