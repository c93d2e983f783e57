package com.google.android.gms.ads.doubleclick;

/**
 * Stands in for Google Mobile Ads' AppEventListener: named events with data sent by an ad.
 */
public interface AppEventListener {
    void onAppEvent(String name, String data);
}
