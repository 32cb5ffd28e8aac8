/*
 * Carries one process's name and pid through a Parcel. The Parcel constructor reads the fields in
 * the order writeToParcel writes them, name then pid, so the two methods must change together.
 */
package com.midelor.clean.model;

import android.os.Parcel;
import android.os.Parcelable;

import resource.TypedParcelCreator;

/**
 * A running process as the cleaner lists it: its name and pid.
 */
public class AndroidProcess implements Parcelable {
    public static final Parcelable.Creator<AndroidProcess> CREATOR = new TypedParcelCreator(3);

    public final String name;
    public final int pid;

    public AndroidProcess(Parcel in) {
        this.name = in.readString();
        this.pid = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(pid);
    }
}
