/*
 * Holds two untyped values whose meaning depends on kind. Kind 9 starts empty, other kinds from
 * the int constructor get an AtomicReference and an ArrayMap, and kind 6 opens the saved wallpaper
 * database. As a StringCallback, back posts a PaletteRunnable onto a clock view, so its kind must
 * match what value1 and value2 hold.
 */
package model;

import androidx.collection.ArrayMap;
import androidx.palette.graphics.Palette;

import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.weather.widget.ClockWidgetHolder;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.PaletteRunnable;

import app.launcher.helpers.StringCallback;

import wallpaperdb.SavedImagesDatabase;

import common.AppUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;






public final class TaggedHolder implements StringCallback {
	public final int kind;
	public Object value1;
	public Object value2;

	public TaggedHolder(int kind) {
		this.kind = kind;
		switch (kind) {
			case 9:
				this.value1 = null;
				this.value2 = null;
				break;
			default:
				this.value1 = new AtomicReference<>();
				this.value2 = new ArrayMap();
				break;
		}
	}

	/**
	 * flag is ignored, and both values stay null.
	 */
	public TaggedHolder(int kind, boolean flag) {
		this.kind = kind;
	}

	/**
	 * The arguments come in swapped order: the second parameter goes to value2 and the third to
	 * value1.
	 */
	public TaggedHolder(int kind, Object value2, Object value1) {
		this.kind = kind;
		this.value1 = value1;
		this.value2 = value2;
	}

	public TaggedHolder(Object value1, Object value2, int kind, boolean flag) {
		this.kind = kind;
		this.value1 = value1;
		this.value2 = value2;
	}

	public TaggedHolder(WallpaperPickerActivity wallpaperPickerActivity) {
		this.kind = 6;
		// reads a constant of the database class before the file is moved
		int databaseVersion = SavedImagesDatabase.DATABASE_VERSION;
		File cacheDir = wallpaperPickerActivity.getCacheDir();
		File databasePath = wallpaperPickerActivity.getDatabasePath("saved_wallpaper_images.db");
		File cachedFile = new File(cacheDir, "saved_wallpaper_images.db");
		boolean exists = cachedFile.exists();
		// A database file left in the cache directory is moved to the database path before
		// SavedImagesDatabase is constructed.
		if(exists) {
			cachedFile.renameTo(databasePath);
		}
		this.value1 = new SavedImagesDatabase(wallpaperPickerActivity);
		this.value2 = wallpaperPickerActivity;
	}

	public final boolean hasValue() {
		// value2 must hold a Boolean or null; any other type throws ClassCastException.
		return ((Boolean) this.value2) != null;
	}

	@Override
	public final void back(String str) {
		switch(this.kind) {
			case 3:
				// Kind 3 expects value1 to be a Palette array with at least one element and value2
				// to be a LiuDigtalClock.
				Palette palette = ((Palette[])this.value1)[0];
				PaletteRunnable runnable = new PaletteRunnable(this, palette, 0);
				LiuDigtalClock liuDigtalClock = (LiuDigtalClock) this.value2;
				liuDigtalClock.post(runnable);
				break;
			default:
				// Other kinds pass the whole palette array and expect value2 to be a
				// ClockWidgetHolder.
				PaletteRunnable paletteRunnable = new PaletteRunnable(this, (Palette[])this.value1, 1);
				((ClockWidgetHolder) this.value2).clockView.post(paletteRunnable);
				break;
		}
	}
}
