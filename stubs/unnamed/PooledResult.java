package unnamed;

/**
 * Stands in for the ad SDK's pooled result, passed as is to a ResultListenerBase.
 */
public interface PooledResult {
}
