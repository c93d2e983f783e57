package unnamed;

/** Stands in for the ad SDK's request info base, which keeps the source it was made from. */
public class RequestInfoBase {
    final RequestInfoSource source;

    public RequestInfoBase() {
        this(null);
    }

    public RequestInfoBase(RequestInfoSource source) {
        this.source = source;
    }
}
