package com.google.android.gms.ads.internal;

import android.content.Context;

import com.google.android.gms.internal.ads.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzjn;

import unnamed.RequestConfig;

/**
 * Stands in for the Mobile Ads SDK's ad loader (obfuscated name kept), which talks to the ad
 * server; that server is not rebuilt, so the loader only takes its settings.
 */
public final class zzal {
    public zzal(Context context, zzjn adSize, String adUnitId, RequestConfig requestConfig, VersionInfoParcel versionInfo,
            zzw adManager) {
    }
}
