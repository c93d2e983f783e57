package unnamed;

/** Stands in for the ad SDK's request info base, made with or without a source. */
public class RequestInfoBase {
    public RequestInfoBase() {
    }

    public RequestInfoBase(RequestInfoSource source) {
    }
}
