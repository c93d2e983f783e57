package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

import unnamed.AdManager;

/**
 * Stands in for Google Mobile Ads' PublisherAdView, a renderer: a plain view that ignores its
 * listeners and binds once to the loaded ad's manager.
 */
public final class PublisherAdView extends FrameLayout {
    private AdManager adManager;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
    }

    public void setAppEventListener(AppEventListener appEventListener) {
    }

    /** Binds this view to a loaded ad's manager; a view already bound does not bind again. */
    public boolean bind(AdManager manager) {
        if (adManager != null) {
            return false;
        }
        adManager = manager;
        return true;
    }
}
