package unnamed;

/** Told when a StreamSearch has its answer. */
public interface PlayerCallbacks {
	void onSearchResult(SearchResult searchResult);
}
