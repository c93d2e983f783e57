/*
 * Tests AdWebViewFactory.newAdWebView. A successful build returns a client whose web view points
 * back to it, carries an AdWebChromeClient and has one listener registered in each typed listener
 * list. A build with a null context is logged under the "Ads" tag and rethrown as
 * AdWebViewException wrapping the logged throwable. The build helper fixes every argument except
 * the context, so the two tests differ only there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.google.android.gms.ads.internal.AdManagerHolder;
import com.google.android.gms.ads.internal.OverlayHandler;
import com.google.android.gms.internal.ads.VersionInfoParcel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewFactoryTest {

    private static AdWebView build(Context context) throws AdWebViewException {
        return AdWebViewFactory.newAdWebView(context, new WebViewConfig(), "https://ads.invalid/", false, true,
                new RequestConfig(), new VersionInfoParcel(), new AdListener() {}, new OverlayHandler(), new AdManagerHolder(), new ListenerHelper());
    }

    @Test
    public void buildsTheWebViewWithItsClientsAndListenerAttached() throws Exception {
        // The factory's result is the client, which holds the web view it was installed on.
        AdWebViewClient client = (AdWebViewClient) build(RuntimeEnvironment.getApplication());
        AdWebViewImpl webView = client.webView;
        assertSame(client, webView.getWebViewClient());
        assertTrue(webView.getWebChromeClient() instanceof AdWebChromeClient);
        // One listener, registered once under each of its types.
        List<AdWebViewListener> listener = webView.webViewListeners;
        assertEquals(1, listener.size());
        // Equality of each typed list with the one-element listener list means each type list
        // holds that same listener exactly once.
        for (List<?> registered : List.of(webView.viewEventListeners, webView.navigationListeners,
                webView.scrollListeners, webView.touchListeners)) {
            assertEquals(listener, registered);
        }
    }

    @Test
    public void aFailedBuildIsReportedAndThrownAsAdWebViewException() {
        try {
            // A null context makes the build fail; reaching fail() would mean no exception was
            // thrown.
            build(null);
            fail();
        } catch (AdWebViewException e) {
            assertEquals("Webview initialization failed.", e.getMessage());
            boolean reported = false;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
                // The log entry must hold the very throwable the exception wraps, compared by
                // identity, so the logged and rethrown failures are one object.
                reported |= item.msg.equals("AdWebViewFactory.newAdWebView2") && item.throwable == e.getCause();
            }
            assertTrue(reported);
        }
    }
}
