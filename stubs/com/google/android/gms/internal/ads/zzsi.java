package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.HttpAssetsResponseCreator;
import unnamed.ParcelWriter;

/**
 * Stands in for the Mobile Ads SDK's parcelable HTTP cache response (obfuscated name kept): failed
 * flag and error, status, body, header names and values, not-modified flag, network time.
 */
public final class zzsi implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzsi> CREATOR = new HttpAssetsResponseCreator();

    public final boolean a;
    public final String b;
    public final int c;
    public final byte[] d;
    public final String[] e;
    public final String[] f;
    public final boolean g;
    public final long h;

    public zzsi(boolean failed, String errorMessage, int statusCode, byte[] data, String[] headerNames, String[] headerValues, boolean notModified, long networkTimeMs) {
        this.a = failed;
        this.b = errorMessage;
        this.c = statusCode;
        this.d = data;
        this.e = headerNames;
        this.f = headerValues;
        this.g = notModified;
        this.h = networkTimeMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, a ? 1 : 0);
        ParcelWriter.writeString(parcel, 2, b);
        ParcelWriter.writeInt(parcel, 3, c);
        ParcelWriter.writeByteArray(parcel, 4, d);
        ParcelWriter.writeStringArray(parcel, 5, e);
        ParcelWriter.writeStringArray(parcel, 6, f);
        ParcelWriter.writeInt(parcel, 7, g ? 1 : 0);
        ParcelWriter.writeLong(parcel, 8, h);
        ParcelWriter.end(parcel, start);
    }
}
