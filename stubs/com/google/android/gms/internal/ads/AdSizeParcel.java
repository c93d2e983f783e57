package com.google.android.gms.internal.ads;

/**
 * Stands in for the Mobile Ads SDK's ad size parcel; a new one is the default size.
 */
public final class AdSizeParcel {
}
