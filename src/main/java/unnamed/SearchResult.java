package unnamed;

/** Handed to StreamSearchListener.onSearchResult when a search has just answered (null when a stored answer is shown again). */
public class SearchResult {
}
