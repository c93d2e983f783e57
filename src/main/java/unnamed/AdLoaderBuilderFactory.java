/*
 * Builds AdLoaderBuilder instances from one set of settings fixed at construction: a context, a
 * request configuration, version info and an ad manager holder. Each loader call passes those same
 * objects, a fresh AdSizeParcel and the given ad unit id. The variants differ only in whether the
 * stored context or its application context is handed on, and the copy method produces a factory
 * whose stored context is already the application context.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Keep;

import com.google.android.gms.ads.internal.AdLoaderBuilder;
import com.google.android.gms.ads.internal.AdManagerHolder;
import com.google.android.gms.internal.ads.AdSizeParcel;
import com.google.android.gms.internal.ads.VersionInfoParcel;

@Keep
public final class AdLoaderBuilderFactory {

    private final Context context;
    private final VersionInfoParcel versionInfo;
    private final RequestConfig requestConfig;
    private final AdManagerHolder adManagerHolder;

    /**
     * Arguments are stored as given, with no null checks.
     */
    AdLoaderBuilderFactory(Context context, RequestConfig requestConfig, VersionInfoParcel versionInfo, AdManagerHolder adManagerHolder) {
        this.context = context;
        this.requestConfig = requestConfig;
        this.versionInfo = versionInfo;
        this.adManagerHolder = adManagerHolder;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public final AdLoaderBuilder newAdLoader(String adUnitId) {
        return new AdLoaderBuilder(context, new AdSizeParcel(), adUnitId, requestConfig, versionInfo, adManagerHolder);
    }

    /**
     * The copy shares the same requestConfig, versionInfo and adManagerHolder objects; only the
     * context changes. Each loader gets a new AdSizeParcel.
     */
    public final AdLoaderBuilderFactory copyWithApplicationContext() {
        return new AdLoaderBuilderFactory(context.getApplicationContext(), requestConfig, versionInfo, adManagerHolder);
    }

    /**
     * Resolves the application context on each call, so the loader never receives the stored
     * context itself unless it already is the application context.
     */
    public final AdLoaderBuilder newAdLoaderForApplication(String adUnitId) {
        return new AdLoaderBuilder(context.getApplicationContext(), new AdSizeParcel(), adUnitId, requestConfig, versionInfo, adManagerHolder);
    }
}
