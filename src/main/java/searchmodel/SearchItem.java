package searchmodel;

/**
 * One website of the search screen's top sites, as the top-site server serves it.
 */
public final class SearchItem {
    /**
     * A plain holder; nothing here checks that the fields are set.
     */
    public String title;
    public String url;
    public String iconUrl;
}
