package recommend;

import java.io.Serializable;

/**
 * One app the in-house recommender shows: its package, store link, logo and texts.
 */
public final class RecommendItem implements Serializable {
    public String packageName;
    public String imageUrl;
    public String url;
    public String title;
    public String summary;
}
