/*
 * Concrete request-info type whose constructors delegate to RequestInfoBase, optionally with a
 * source.
 */
package unnamed;

public final class AdRequestInfo extends RequestInfoBase {
    public AdRequestInfo() {
    }

    public AdRequestInfo(RequestInfoSource source) {
        super(source);
    }
}
