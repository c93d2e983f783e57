/*
 * Tests HttpAssetsCache.get against GmsHttpCacheService, bound as the Play services HttpCache
 * component, which fetches from an in-process HttpServer on the loopback address. The server
 * answers any path with "station <path>" and echoes the X-Client request header back as "Echo".
 * The path "slow" blocks on a latch until tearDown releases it, so the timeout test meets a
 * service that does not answer in time. The cache timeout is read from a system property that
 * setUp sets and tearDown clears.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;

import com.google.android.gms.internal.ads.HttpCacheRequest;
import com.google.android.gms.internal.ads.HttpCacheResponse;
import com.google.android.gms.internal.ads.ParcelFileDescriptorReader;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/** HttpAssetsCache.get against the Play services stand-in, which fetches from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class HttpAssetsCacheTest {
    private static final String TIMEOUT_FLAG = "gads:http_assets_cache:time_out";
    /**
     * Held closed during each test so that requests for "slow" block; tearDown opens it so blocked
     * handler threads can finish.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;
    private GmsHttpCacheService gms;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Drops the leading slash, so "/jazz" becomes "jazz".
            String station = exchange.getRequestURI().getPath().substring(1);
            if (station.equals("slow")) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = ("station " + station).getBytes(UTF_8);
            // Copies the request's X-Client header into the response, which lets the test see that
            // request headers were sent.
            exchange.getResponseHeaders().set("Echo", exchange.getRequestHeaders().getFirst("X-Client"));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The base URL is built from the actual bound port, which is only known after the server
        // starts.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Application app = RuntimeEnvironment.getApplication();
        gms = new GmsHttpCacheService(app);
        ShadowApplication shadow = Shadows.shadowOf(app);
        // Binding to this component name yields gms and calls onServiceConnected at once, so the
        // bind completes inside the call.
        shadow.setBindServiceCallsOnServiceConnectedDirectly(true);
        shadow.setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "HttpCache"), gms);
        // A generous 10-second timeout keeps the normal fetches from timing out.
        System.setProperty(TIMEOUT_FLAG, "10000");
    }

    @After
    public void tearDown() {
        // The latch is released before stopping, so a handler still waiting on "slow" can return;
        // stop(0) does not wait for open exchanges.
        release.countDown();
        server.stop(0);
        System.clearProperty(TIMEOUT_FLAG);
    }

    private static HttpRequest<Void> request(String url) {
        return new HttpRequest<Void>() {
            public String getUrl() {
                return url;
            }

            public Map<String, String> getHeaders() {
                return Collections.singletonMap("X-Client", "alarm");
            }
        };
    }

    @Test
    public void getReturnsTheServedBodyAndHeaders() throws Exception {
        CachedHttpResponse response = new HttpAssetsCache(RuntimeEnvironment.getApplication()).get(request(base + "jazz"));
        assertEquals(200, response.statusCode);
        assertEquals("station jazz", new String(response.data, UTF_8));
        assertEquals("alarm", response.headers.get("Echo"));
        // The JDK server stores header names with only the first letter capitalised, hence the key
        // "Content-length".
        assertEquals("12", response.headers.get("Content-length"));

        // the same request through the service's binder proxy
        HttpCacheResponse direct = new ParcelFileDescriptorReader(new HttpAssetsCacheServiceProxy(gms).getCachedFile(HttpCacheRequest.from(request(base + "rock")))).read(HttpCacheResponse.CREATOR);
        assertEquals("station rock", new String(direct.data, UTF_8));
    }

    @Test
    public void aCacheErrorRaisesCacheRequestException() {
        try {
            // The "nope" scheme cannot be fetched, and the raised CacheRequestException's message
            // must name it.
            new HttpAssetsCache(RuntimeEnvironment.getApplication()).get(request("nope://jazz"));
            fail();
        } catch (CacheRequestException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("nope"));
        }
    }

    @Test
    public void aServiceThatNeverAnswersGivesNullAfterTheTimeout() throws Exception {
        // With a 300 ms timeout and "slow" held until tearDown, get must give up and return null.
        System.setProperty(TIMEOUT_FLAG, "300");
        long start = System.nanoTime();
        assertNull(new HttpAssetsCache(RuntimeEnvironment.getApplication()).get(request(base + "slow")));
        // nanoTime divided by 1000000 gives milliseconds, so this checks that get waited at least
        // the full timeout.
        assertTrue((System.nanoTime() - start) / 1000000L >= 300);
    }
}
