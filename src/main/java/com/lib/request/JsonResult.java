package com.lib.request;

import java.util.ArrayList;

/**
 * One catalogue answer: the nodes it lists and the catalogue version they belong to.
 */
public class JsonResult<T> {
    public String version;
    /**
     * Neither field is initialised here; both stay null until filled.
     */
    public ArrayList<NodeBean<T>> nodes;

    public String getVersion() {
        return version;
    }

    public ArrayList<NodeBean<T>> getNodes() {
        return nodes;
    }
}
