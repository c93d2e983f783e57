/*
 * Sends an HTTP request, either alone or with a result callback.
 */
package unnamed;

interface AdRequestDispatcher {
    void dispatch(HttpRequest<?> request);
    void dispatchWithCallback(HttpRequest<?> request, RequestResult<?> callback);
}
