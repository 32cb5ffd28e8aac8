/*
 * Carries a stat file's raw text together with its split fields through a Parcel. The Parcel
 * constructor reads content then fields, the order writeToParcel writes them, so both must change
 * together. A null fields array comes back as null.
 */
package com.midelor.clean.model;

import android.os.Parcel;
import android.os.Parcelable;

import resource.TypedParcelCreator;

/**
 * The text of a process's /proc/[pid]/stat file and its space-separated fields.
 */
public class Stat implements Parcelable {
    public static final Parcelable.Creator<Stat> CREATOR = new TypedParcelCreator(4);

    public final String content;
    public final String[] fields;

    public Stat(Parcel in) {
        this.content = in.readString();
        this.fields = in.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeStringArray(fields);
    }
}
