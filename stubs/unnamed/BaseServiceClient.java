/*
 * Binds to the Play services package with the subclass's start action and keeps the made interface
 * in a volatile field, which getConnectedService reads and the disconnect callback and
 * disconnect() clear.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stands in for Google Play services' service client base: binds to the Play services service
 * started by the client's action, makes the service interface from the bound binder, and reports
 * connect, suspension and failure to the callbacks on the client's looper.
 */
public abstract class BaseServiceClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface ConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final Handler handler;
    private final ConnectionCallbacks callbacks;
    private final ConnectionFailedListener failedListener;
    private volatile IInterface service;
    private boolean bound;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = createServiceInterface(binder);
            handler.post(() -> callbacks.onConnected(null));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            handler.post(() -> callbacks.onConnectionSuspended(1));
        }
    };

    /**
     * Ignores serviceId and clientSettings, which the Play services client uses in its service
     * request and for account and scope settings.
     */
    protected BaseServiceClient(Context context, Looper looper, int serviceId, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener, Object clientSettings) {
        this.context = context;
        this.handler = new Handler(looper);
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    protected abstract IInterface createServiceInterface(IBinder binder);

    protected abstract String getStartServiceAction();

    protected abstract String getServiceDescriptor();

    public void connect() {
        Intent intent = new Intent(getStartServiceAction()).setPackage("com.google.android.gms");
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            handler.post(() -> failedListener.onConnectionFailed(new ConnectionResult()));
        }
    }

    public void disconnect() {
        service = null;
        if (bound) {
            bound = false;
            context.unbindService(connection);
        }
    }

    /** The connected service; a client not (or no longer) connected throws DeadObjectException. */
    protected IInterface getConnectedService() throws DeadObjectException {
        IInterface connected = service;
        if (connected == null) {
            throw new DeadObjectException();
        }
        return connected;
    }
}
