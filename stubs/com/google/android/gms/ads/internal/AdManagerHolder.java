package com.google.android.gms.ads.internal;

/**
 * Stands in for the Mobile Ads SDK's ad manager dependency holder, which loaders and web views
 * are built with.
 */
public final class AdManagerHolder {
}
