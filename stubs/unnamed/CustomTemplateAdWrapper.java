package unnamed;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the ad SDK's NativeCustomTemplateAd implementation: the app-facing ad over the
 * SDK's custom template ad. from gives one wrapper per ad while the app holds it, so a click
 * names the ad object the load handed over.
 */
final class CustomTemplateAdWrapper extends NativeCustomTemplateAd {
    private static final Map<CustomTemplateAdData, WeakReference<CustomTemplateAdWrapper>> WRAPPERS = new WeakHashMap<>();

    final CustomTemplateAdData ad;

    private CustomTemplateAdWrapper(CustomTemplateAdData ad) {
        this.ad = ad;
    }

    static CustomTemplateAdWrapper from(CustomTemplateAdData ad) {
        synchronized (WRAPPERS) {
            WeakReference<CustomTemplateAdWrapper> known = WRAPPERS.get(ad);
            CustomTemplateAdWrapper wrapper = known != null ? known.get() : null;
            if (wrapper == null) {
                wrapper = new CustomTemplateAdWrapper(ad);
                WRAPPERS.put(ad, new WeakReference<>(wrapper));
            }
            return wrapper;
        }
    }
}
