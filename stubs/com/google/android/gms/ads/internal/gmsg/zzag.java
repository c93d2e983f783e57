package com.google.android.gms.ads.internal.gmsg;

import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * Stands in for Google Mobile Ads' reply callback of a script call: the reply, or the failure.
 */
public interface zzag {
    void zzd(JSONObject reply);

    void zzau(@Nullable String message);
}
