package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter; the app only names its class as the key of the
 * network extras (the "npa" flag) in an AdRequest.
 */
public final class AdMobAdapter {
}
