package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the ad SDK's active-view tracker of one ad: a gmsg is for it when its "id" is the
 * tracker's; it keeps what it was given to commit, forward and handle, and the holders it tracks.
 */
final class ActiveViewTracker {
    private final String id;
    final List<Map> committed = new ArrayList<>();
    final List<Map> forwarded = new ArrayList<>();
    final List<Map> handled = new ArrayList<>();
    final List<AdHolder> holders = new ArrayList<>();

    ActiveViewTracker(String id) {
        this.id = id;
    }

    boolean matches(Map params) {
        return id.equals(params.get("id"));
    }

    void commit(Map params) {
        committed.add(params);
    }

    void forward(Map params) {
        forwarded.add(params);
    }

    void handle(AdHolder holder, Map params) {
        if (holders.contains(holder)) {
            handled.add(params);
        }
    }

    void release(AdHolder holder) {
        holders.remove(holder);
    }
}
