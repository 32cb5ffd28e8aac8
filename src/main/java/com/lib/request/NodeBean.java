package com.lib.request;

/**
 * One catalogue entry: its name, the preview zip URL and the style data it carries.
 */
public class NodeBean<T> {
    public String name;
    public String preview;
    /**
     * T is fixed by the JsonResult<T> that the node comes in.
     */
    public T resources;

    public String getName() {
        return name;
    }

    public String getPreview() {
        return preview;
    }

    public T getResources() {
        return resources;
    }
}
