package unnamed;

/**
 * Stand-in for the Fyber SDK's rewarded video provider base; no adapter here has one.
 */
public abstract class RewardedVideoProvider<A extends MediationAdapter> {
}
