/*
 * Dialog click handler that raises the launcher's prompt count by one and dismisses the dialog.
 */
package com.torrovex.launcher;

import android.content.DialogInterface;

final class Launcher$53 implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Launcher.setPromptCount(Launcher.getPromptCount() + 1);
		dialogInterface.dismiss();
	}
}
