package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.zzal;
import com.google.android.gms.ads.internal.zzw;
import com.google.android.gms.internal.ads.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzjn;

@KeepAnnotation
public final class AdLoaderBuilderFactory {

    private final Context context;
    private final VersionInfoParcel versionInfo;
    private final RequestConfig requestConfig;
    private final zzw adManager;

    AdLoaderBuilderFactory(Context context, RequestConfig requestConfig, VersionInfoParcel versionInfo, zzw adManager) {
        this.context = context;
        this.requestConfig = requestConfig;
        this.versionInfo = versionInfo;
        this.adManager = adManager;
    }

    public final Context getApplicationContext() {
        return context.getApplicationContext();
    }

    /**
     * Uses the context as passed, which may live shorter than the application;
     * newAdLoaderForApplication uses the application context instead.
     */
    public final zzal newAdLoader(String adUnitId) {
        return new zzal(context, new zzjn(), adUnitId, requestConfig, versionInfo, adManager);
    }

    /**
     * The copy shares the same requestConfig, versionInfo and adManager objects; only the context
     * changes. Each loader gets a new zzjn.
     */
    public final AdLoaderBuilderFactory copyWithApplicationContext() {
        return new AdLoaderBuilderFactory(context.getApplicationContext(), requestConfig, versionInfo, adManager);
    }

    public final zzal newAdLoaderForApplication(String adUnitId) {
        return new zzal(context.getApplicationContext(), new zzjn(), adUnitId, requestConfig, versionInfo, adManager);
    }
}
