package unnamed;

/**
 * Stands in for the ad SDK's reward item, passed as is to a RewardedVideoListenerBase.
 */
public interface RewardPayload {
}
