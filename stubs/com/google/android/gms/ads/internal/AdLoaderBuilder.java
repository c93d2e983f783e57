package com.google.android.gms.ads.internal;

import android.content.Context;

import com.google.android.gms.internal.ads.AdSizeParcel;
import com.google.android.gms.internal.ads.VersionInfoParcel;

import unnamed.RequestConfig;

/**
 * Stands in for the Mobile Ads SDK's ad loader builder, which talks to the ad server; that server
 * is not rebuilt, so the builder only takes its settings.
 */
public final class AdLoaderBuilder {
    public AdLoaderBuilder(Context context, AdSizeParcel adSize, String adUnitId, RequestConfig requestConfig,
            VersionInfoParcel versionInfo, AdManagerHolder adManagerHolder) {
    }
}
