package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import unnamed.AdRequest2;
import unnamed.HttpAssetsRequestCreator;
import unnamed.ParcelWriter;

/**
 * Stands in for the Mobile Ads SDK's parcelable HTTP cache request (obfuscated name kept): the
 * address and the header names and values to fetch it with.
 */
public final class zzsg implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zzsg> CREATOR = new HttpAssetsRequestCreator();

    public final String a;
    public final String[] b;
    public final String[] c;

    public zzsg(String url, String[] headerNames, String[] headerValues) {
        this.a = url;
        this.b = headerNames;
        this.c = headerValues;
    }

    /** The cache request for an HTTP request: its address and headers. */
    public static zzsg a(AdRequest2<?> request) {
        Map<String, String> headers = request.getHeaders();
        return new zzsg(request.getUrl(), headers.keySet().toArray(new String[0]), headers.values().toArray(new String[0]));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeString(parcel, 1, a);
        ParcelWriter.writeStringArray(parcel, 2, b);
        ParcelWriter.writeStringArray(parcel, 3, c);
        ParcelWriter.end(parcel, start);
    }
}
