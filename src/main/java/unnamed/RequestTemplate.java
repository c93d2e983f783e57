/*
 * Abstract base holding a tag and DataStore for subclasses, which build the AdFormat in
 * createRequest.
 */
package unnamed;

public abstract class RequestTemplate<V extends RequestTemplate<V, U>, U> {

    protected String tag;
    protected DataStore<U> store;

    public RequestTemplate(String tag, DataStore<U> store) {
        this.tag = tag;
        this.store = store;
    }


    public abstract AdFormat createRequest();

}
