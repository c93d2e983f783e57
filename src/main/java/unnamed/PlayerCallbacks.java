package unnamed;

/** Told on the main thread when a StreamSearch has its answer. */
public interface PlayerCallbacks {
	void onSearchResult(SearchResult searchResult);
}
