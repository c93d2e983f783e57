package com.google.android.gms.ads.internal;

import android.graphics.drawable.Drawable;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * Stands in for the Mobile Ads SDK's registry of shared services: view utilities, error
 * reporting, a clock and a background looper.
 */
public final class SharedServices {
    private static final Views VIEWS = new Views();
    private static final Errors ERRORS = new Errors();
    private static final Clock CLOCK = new Clock();
    private static Loopers loopers;

    private SharedServices() {
    }

    public static Views utilities() {
        return VIEWS;
    }

    public static Views views() {
        return VIEWS;
    }

    public static Errors errors() {
        return ERRORS;
    }

    public static Clock clock() {
        return CLOCK;
    }

    public static synchronized Loopers loopers() {
        if (loopers == null) {
            loopers = new Loopers();
        }
        return loopers;
    }

    public static final class Views {
        /** Sets a view's background drawable. */
        public void setBackground(View view, Drawable background) {
            view.setBackground(background);
        }
    }

    public static final class Errors {
        public void reportError(Throwable throwable, String where) {
            Log.e("Ads", where, throwable);
        }
    }

    public static final class Clock {
        /** Milliseconds from a monotonic clock, for measuring durations. */
        public long elapsedMillis() {
            return System.nanoTime() / 1000000L;
        }
    }

    public static final class Loopers {
        private final HandlerThread thread = new HandlerThread("AdLooper");

        Loopers() {
            thread.start();
        }

        /** The looper of a background thread that ad callbacks run on. */
        public Looper getLooper() {
            return thread.getLooper();
        }
    }
}
