package com.google.android.gms.common;

/** Stands in for Google Play services' connection result: why a service connection failed. */
public final class ConnectionResult {
    /** The service could not be bound. */
    public static final int SERVICE_MISSING = 1;

    final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
