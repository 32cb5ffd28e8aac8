/*
 * A Runnable whose run method does nothing; Launcher$54 hands it to PrefsHelper.
 */
package com.torrovex.launcher;

final class Launcher$54$1 implements Runnable {
	@Override
	public final void run() {
	}
}
