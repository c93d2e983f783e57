package com.google.android.gms.internal.ads;

/**
 * Stands in for Google Mobile Ads' version info parcel; the bundled files only pass it along.
 */
public class VersionInfoParcel {
}
