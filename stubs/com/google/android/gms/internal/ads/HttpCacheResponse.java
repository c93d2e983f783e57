package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.HttpAssetsResponseCreator;
import unnamed.ParcelWriter;

/**
 * Stands in for the Mobile Ads SDK's parcelable HTTP cache response: failed flag and
 * error, status, body, header names and values, not-modified flag, network time.
 */
public final class HttpCacheResponse implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<HttpCacheResponse> CREATOR = new HttpAssetsResponseCreator();

    public final boolean failed;
    public final String errorMessage;
    public final int statusCode;
    public final byte[] data;
    public final String[] headerNames;
    public final String[] headerValues;
    public final boolean notModified;
    public final long networkTimeMs;

    public HttpCacheResponse(boolean failed, String errorMessage, int statusCode, byte[] data, String[] headerNames, String[] headerValues, boolean notModified, long networkTimeMs) {
        this.failed = failed;
        this.errorMessage = errorMessage;
        this.statusCode = statusCode;
        this.data = data;
        this.headerNames = headerNames;
        this.headerValues = headerValues;
        this.notModified = notModified;
        this.networkTimeMs = networkTimeMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, failed ? 1 : 0);
        ParcelWriter.writeString(parcel, 2, errorMessage);
        ParcelWriter.writeInt(parcel, 3, statusCode);
        ParcelWriter.writeByteArray(parcel, 4, data);
        ParcelWriter.writeStringArray(parcel, 5, headerNames);
        ParcelWriter.writeStringArray(parcel, 6, headerValues);
        ParcelWriter.writeInt(parcel, 7, notModified ? 1 : 0);
        ParcelWriter.writeLong(parcel, 8, networkTimeMs);
        ParcelWriter.end(parcel, start);
    }
}
