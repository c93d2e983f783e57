package unnamed;

/**
 * dispatchWithCallback takes a RequestResult alongside the request; dispatch takes none.
 */
interface AdRequestDispatcher {
    void dispatch(AdRequest2<?> request);
    void dispatchWithCallback(AdRequest2<?> request, RequestResult<?> callback);
}
