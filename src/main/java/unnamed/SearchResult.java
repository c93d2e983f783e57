package unnamed;

/** Marks a finished StreamSearch; its answer is the search's response. */
public class SearchResult {
}
