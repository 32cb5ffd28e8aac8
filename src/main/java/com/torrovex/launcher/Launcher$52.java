/*
 * Dialog click handler that passes the stored link and activity to OsUtil.gotoGooglePlayByUrl,
 * which opens that link.
 */
package com.torrovex.launcher;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.torrovex.launcher.util.OsUtil;

final class Launcher$52 implements DialogInterface.OnClickListener {
	final AppCompatActivity activity;
	final String targetLink;

	public Launcher$52(AppCompatActivity appCompatActivity, String str) {
		this.activity = appCompatActivity;
		this.targetLink = str;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		OsUtil.gotoGooglePlayByUrl(this.activity, this.targetLink);
	}
}
