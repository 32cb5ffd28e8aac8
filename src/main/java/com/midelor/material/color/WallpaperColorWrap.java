/*
 * Wraps the platform's WallpaperColors so it can cross a Parcel; reading and writing both use
 * WallpaperColors' own parcel format, so the two sides stay in step.
 */
package com.midelor.material.color;

import android.app.WallpaperColors;
import android.os.Parcel;
import android.os.Parcelable;

import resource.TypedParcelCreator;

/**
 * Carries the system's wallpaper colours through a Parcel.
 */
public final class WallpaperColorWrap implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TypedParcelCreator(0);
    public final WallpaperColors colors;

    public WallpaperColorWrap(Parcel source) {
        colors = WallpaperColors.CREATOR.createFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor's read exactly, or unparcelling would misread the data.
        colors.writeToParcel(dest, flags);
    }
}
