package com.google.android.gms.ads.internal;

/**
 * Stands in for the Mobile Ads SDK's overlay handler, which ad web views are built with.
 */
public final class OverlayHandler {
}
