package app.loader;

import app.imageload.Options;

/**
 * Turns a model object into the key and fetcher that load it. Implementations cast the model to
 * the one type they accept.
 */
public interface ModelLoader {
    /**
     * Returns {@code true} if this loader can load a resource from the given model.
     *
     * @param model     The model that this loader may be able to load.
     */
    boolean handles(Object model);

    /**
     * Creates the {@link LoadData} used to fetch the given model.
     *
     * @param model   The model representing the resource.
     * @param width   The requested width in pixels.
     * @param height  The requested height in pixels.
     * @param options The options for this load.
     */
    LoadData buildLoadData(Object model, int width, int height, Options options);
}
