package freestyle;

/** What a free-style controller tells the settings about its style: the style and its slot count. */
public interface StyleItemAdapter {
    int getStyle();

    /**
     * The number of icon slots the style has.
     */
    int getItemCount();
}
