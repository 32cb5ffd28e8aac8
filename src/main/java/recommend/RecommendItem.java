package recommend;

import java.io.Serializable;

/**
 * One app the recommender suggests: its name, description, store link and artwork.
 */
public class RecommendItem implements Serializable {
    /**
     * Filled by AdLinkOpener.load, where missing keys become "". Being Serializable, an item can
     * go into a Bundle or Intent extra.
     */
    public String packageName;
    public String title;
    public String summary;
    public String imageUrl;
    public String url;
}
