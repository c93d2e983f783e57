package unnamed;

/**
 * Stands in for the ad SDK's pooled-listener target: the listeners that PendingEventQueue replays
 * its events onto. A listener left null hears nothing.
 */
final class EventTarget {
    AdListenerBase adListener;
    AdClickListenerBase clickListener;
    AppEventListenerBase appEventListener;
    ResultListenerBase resultListener;
    RewardedVideoListenerBase rewardedVideoListener;
}
