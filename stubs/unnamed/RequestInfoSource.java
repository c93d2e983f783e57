package unnamed;

/** Stands in for the ad SDK's source of a parcelled request info (only passed on here). */
public class RequestInfoSource {
}
