/*
 * Checks that each ad-load forwarder wraps the ad it receives in its matching wrapper type and
 * passes that to its listener. It also checks that a custom-template click reaches the click
 * listener with the same wrapper object the load produced. The listeners are method references
 * that append to lists, so the order of calls decides which index each wrapper ends up at.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AdForwardersTest {

    @Test
    public void forwardersHandTheLoadedAdToTheirListenerWrapped() {
        List<Object> heard = new ArrayList<>();
        ContentAdData content = new ContentAdData() {};
        new ContentAdForwarder(heard::add).onContentAdLoaded(content);
        NativeAdResponse unified = new NativeAdResponse() {};
        new UnifiedNativeAdCallback(heard::add).onUnifiedNativeAdLoaded(unified);
        // A java.lang.reflect.Proxy whose handler returns null for every call gives an instance of
        // the interface without implementing its methods.
        AppInstallAdData appInstall = (AppInstallAdData) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppInstallAdData.class}, (proxy, method, args) -> null);
        new AppInstallAdForwarder(heard::add).onAppInstallAdLoaded(appInstall);
        // Indices 0, 1 and 2 follow the order of the three load calls above.
        assertSame(content, ((ContentAdWrapper) heard.get(0)).ad);
        assertSame(unified, ((UnifiedNativeAdImpl) heard.get(1)).response);
        assertSame(appInstall, ((AppInstallAdWrapper) heard.get(2)).ad);

        // A custom template ad's click names the same ad object its load handed over.
        CustomTemplateAdData template = new CustomTemplateAdData() {};
        List<NativeCustomTemplateAd> loaded = new ArrayList<>();
        new CustomTemplateAdForwarder(loaded::add).onCustomTemplateAdLoaded(template);
        List<String> clicks = new ArrayList<>();
        new CustomClickForwarder((ad, asset) -> {
            assertSame(loaded.get(0), ad);
            clicks.add(asset);
        }).onCustomClick(template, "headline");
        assertSame(template, ((CustomTemplateAdWrapper) loaded.get(0)).ad);
        assertEquals(List.of("headline"), clicks);
    }
}
