package com.google.android.gms.ads.internal.gmsg;

import java.util.Map;

/**
 * Stands in for Google Mobile Ads' gmsg handler: receives a message's parameters from the script
 * engine that sent it.
 */
public interface GmsgHandler<T> {
    void onGmsg(T sender, Map<String, String> params);
}
