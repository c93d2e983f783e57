/*
 * Answers HTTP cache lookups by asking a remote cache service for a file descriptor and turning
 * the parcel it holds into a CachedHttpResponse. get starts a fresh service connection through
 * connectService. The connection callback, failure listener and CacheFuture then share this
 * object's lock, bindRequested flag and service field to deliver the descriptor or an error into
 * the future. get waits on that future for a flag-controlled number of milliseconds, and
 * disconnect tears the client down when a fetch fails or the future is cancelled.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Keep;

import com.google.android.gms.ads.internal.SharedServices;
import com.google.android.gms.internal.ads.HttpCacheRequest;
import com.google.android.gms.internal.ads.HttpCacheResponse;
import com.google.android.gms.internal.ads.ParcelFileDescriptorReader;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.concurrent.GuardedBy;

@Keep
public final class HttpAssetsCache implements HttpResponseCache {

    private final Context context;
    /**
     * Guards bindRequested and service, which the connection callbacks read and write from other
     * threads.
     */
    final Object lock = new Object();
    @GuardedBy("lock")
    boolean bindRequested;
    @GuardedBy("lock")
    HttpAssetsCacheClient service;

    public HttpAssetsCache(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces the service field with a new client; the returned future is completed
     * later by the callback, the failure listener or a cancellation.
     */
    private final Future<ParcelFileDescriptor> connectService(HttpCacheRequest request) {
        CacheFuture future = new CacheFuture(this);
        CacheConnectionCallback callback = new CacheConnectionCallback(this, future, request);
        CacheConnectionFailedListener failedListener = new CacheConnectionFailedListener(this, future);
        synchronized (lock) {
            service = new HttpAssetsCacheClient(context, SharedServices.loopers().getLooper(), callback, failedListener);
            service.connect();
        }
        return future;
    }

    /**
     * A second call, or a call before any connect, returns at once because service is already
     * null.
     */
    final void disconnect() {
        synchronized (lock) {
            if (service == null) {
                return;
            }
            service.disconnect();
            service = null;
            Binder.flushPendingCommands();
        }
    }

    @Override
    public final CachedHttpResponse get(HttpRequest<?> request) throws CacheRequestException {
        HttpCacheResponse cacheResponse;
        CachedHttpResponse response;
        HttpCacheRequest cacheRequest = HttpCacheRequest.from(request);
        long timeoutMs = AdClientRegistry.flags().get(AdFlags.httpAssetsCacheTimeoutMs);
        long startTime = SharedServices.clock().elapsedMillis();
        try {
            cacheResponse = new ParcelFileDescriptorReader(connectService(cacheRequest).get(timeoutMs, TimeUnit.MILLISECONDS)).read(HttpCacheResponse.CREATOR);
            if (cacheResponse.failed) {
                throw new CacheRequestException(cacheResponse.errorMessage);
            }
            if (cacheResponse.headerNames.length != cacheResponse.headerValues.length) {
                response = null;
            } else {
                HashMap<String, String> headers = new HashMap<>();
                for (int i = 0; i < cacheResponse.headerNames.length; i++) {
                    // Names and values pair by index, and a repeated name keeps its last value:
                    // names [a, a] with values [1, 2] give a=2.
                    headers.put(cacheResponse.headerNames[i], cacheResponse.headerValues[i]);
                }
                response = new CachedHttpResponse(cacheResponse.statusCode, cacheResponse.data, headers, cacheResponse.notModified, cacheResponse.networkTimeMs);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            AdLogger.log("Http assets remote cache took " + (SharedServices.clock().elapsedMillis() - startTime) + "ms");
            return null;
        } catch (Throwable th) {
            AdLogger.log("Http assets remote cache took " + (SharedServices.clock().elapsedMillis() - startTime) + "ms");
            throw th;
        }
        AdLogger.log("Http assets remote cache took " + (SharedServices.clock().elapsedMillis() - startTime) + "ms");
        return response;
    }
}
