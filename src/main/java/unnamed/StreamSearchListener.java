package unnamed;

/** Told when a StreamSearch has its answer. */
public interface StreamSearchListener {
	void onSearchResult(SearchResult searchResult);
}
