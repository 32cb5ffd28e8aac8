package app.favorite;

/**
 * Told by FavoriteManager when the recent apps have been reloaded.
 */
public interface AppsListener {
}
