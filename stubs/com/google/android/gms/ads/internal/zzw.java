package com.google.android.gms.ads.internal;

/**
 * Stands in for the Mobile Ads SDK's ad manager dependency holder (obfuscated name kept), which
 * loaders and web views are built with.
 */
public final class zzw {
}
