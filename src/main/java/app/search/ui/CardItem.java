package app.search.ui;

/**
 * One section of the search home page, as the card manager lists it: its id, title and whether
 * it is shown.
 */
public final class CardItem {
    public final String id;
    public final String title;
    /**
     * Only visible can change after construction.
     */
    public boolean visible;

    public CardItem(String id, String title, boolean visible) {
        this.id = id;
        this.title = title;
        this.visible = visible;
    }
}
