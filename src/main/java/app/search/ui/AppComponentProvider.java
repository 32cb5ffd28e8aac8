package app.search.ui;

/**
 * Marks an application context that can hand out the launcher's app list.
 */
public interface AppComponentProvider {
}
