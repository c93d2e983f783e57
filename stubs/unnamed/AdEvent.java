package unnamed;

/**
 * Stand-in for the Fyber SDK's banner event, the kind of result a banner cache reports.
 */
public final class AdEvent {
}
