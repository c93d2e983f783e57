package com.google.android.gms.ads.internal.gmsg;

import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * Stands in for Google Mobile Ads' reply callback of a script call: the reply, or the failure.
 */
public interface ScriptReplyCallback {
    void onReply(JSONObject reply);

    void onFailure(@Nullable String message);
}
