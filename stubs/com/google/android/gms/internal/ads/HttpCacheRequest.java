package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import unnamed.HttpAssetsRequestCreator;
import unnamed.HttpRequest;
import unnamed.ParcelWriter;

/**
 * Stands in for the Mobile Ads SDK's parcelable HTTP cache request: the address and
 * the header names and values to fetch it with.
 */
public final class HttpCacheRequest implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<HttpCacheRequest> CREATOR = new HttpAssetsRequestCreator();

    public final String url;
    public final String[] headerNames;
    public final String[] headerValues;

    public HttpCacheRequest(String url, String[] headerNames, String[] headerValues) {
        this.url = url;
        this.headerNames = headerNames;
        this.headerValues = headerValues;
    }

    /** The cache request for an HTTP request: its address and headers. */
    public static HttpCacheRequest from(HttpRequest<?> request) {
        Map<String, String> headers = request.getHeaders();
        return new HttpCacheRequest(request.getUrl(), headers.keySet().toArray(new String[0]), headers.values().toArray(new String[0]));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeString(parcel, 1, url);
        ParcelWriter.writeStringArray(parcel, 2, headerNames);
        ParcelWriter.writeStringArray(parcel, 3, headerValues);
        ParcelWriter.end(parcel, start);
    }
}
