package com.google.android.gms.common;

/** Stands in for Google Play services' connection result: a service connection that failed. */
public final class ConnectionResult {
}
