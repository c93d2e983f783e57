package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the ad SDK's callback future: resolved once or rejected once; each callback pair
 * added runs when it settles, at once when it already has. Status 0 pending, 1 resolved,
 * -1 rejected.
 */
public class CallbackFuture<T> {
    private final List<Object[]> callbacks = new ArrayList<>();
    private int status;
    private T value;

    public final void addCallbacks(ResultCallback onResult, FailureCallback onFailure) {
        synchronized (callbacks) {
            if (status == 0) {
                callbacks.add(new Object[] {onResult, onFailure});
                return;
            }
        }
        run(onResult, onFailure);
    }

    public final void resolve(T value) {
        settle(1, value);
    }

    public final void reject() {
        settle(-1, null);
    }

    public final int getStatus() {
        synchronized (callbacks) {
            return status;
        }
    }

    private void settle(int status, T value) {
        List<Object[]> pending;
        synchronized (callbacks) {
            if (this.status != 0) {
                throw new IllegalStateException("already settled");
            }
            this.status = status;
            this.value = value;
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (Object[] pair : pending) {
            run((ResultCallback) pair[0], (FailureCallback) pair[1]);
        }
    }

    private void run(ResultCallback onResult, FailureCallback onFailure) {
        if (status == 1) {
            onResult.onResult(value);
        } else {
            onFailure.onFailure();
        }
    }
}
