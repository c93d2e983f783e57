/*
 * Answers call code 1 by reading an HttpCacheRequest, fetching its URL over HttpURLConnection on
 * the calling thread and writing the parcelled response to a temporary file opened read-only. The
 * file is deleted once opened, so every request fetches afresh and nothing is kept between
 * requests.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.HttpCacheRequest;
import com.google.android.gms.internal.ads.HttpCacheResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for Google Play services' HTTP assets cache service, which the ad SDK binds to: serves
 * a request (HttpCacheRequest) by fetching its address with its headers, and answers the response
 * (HttpCacheResponse) through a ParcelFileDescriptor. A fetch that fails answers a failed response
 * with the error.
 */
public final class GmsHttpCacheService extends BinderStubBase implements IHttpAssetsCacheService {
    private final File dir;

    public GmsHttpCacheService(Context context) {
        super("com.google.android.gms.ads.internal.httpcache.IHttpAssetsCacheService");
        this.dir = context.getCacheDir();
    }

    @Override
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        ParcelFileDescriptor fd = getCachedFile(ParcelUtils.readParcelable(data, HttpCacheRequest.CREATOR));
        reply.writeNoException();
        reply.writeInt(1);
        // Written as a return value: the reply carries its own descriptor and this one is closed.
        fd.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        return true;
    }

    @Override
    public ParcelFileDescriptor getCachedFile(HttpCacheRequest request) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
            fetch(request).writeToParcel(parcel, 0);
            File file = File.createTempFile("http", null, dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(parcel.marshall());
            }
            ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            file.delete();
            return fd;
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        } finally {
            parcel.recycle();
        }
    }

    private static HttpCacheResponse fetch(HttpCacheRequest request) {
        long start = System.nanoTime();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            for (int i = 0; i < request.headerNames.length; i++) {
                connection.setRequestProperty(request.headerNames[i], request.headerValues[i]);
            }
            int status = connection.getResponseCode();
            byte[] body;
            try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                body = in == null ? new byte[0] : in.readAllBytes();
            }
            List<String> names = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    for (String value : header.getValue()) {
                        names.add(header.getKey());
                        values.add(value);
                    }
                }
            }
            connection.disconnect();
            return new HttpCacheResponse(false, null, status, body, names.toArray(new String[0]), values.toArray(new String[0]),
                    status == HttpURLConnection.HTTP_NOT_MODIFIED, (System.nanoTime() - start) / 1000000L);
        } catch (IOException e) {
            return new HttpCacheResponse(true, e.toString(), 0, null, null, null, false, 0);
        }
    }
}
