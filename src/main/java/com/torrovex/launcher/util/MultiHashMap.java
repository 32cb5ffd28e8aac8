package com.torrovex.launcher.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A map from each key to the list of values stored under it.
 */
public class MultiHashMap<K, V> extends HashMap<K, ArrayList<V>> {

    /**
     * Inherited get returns null, not an empty list, for a key that was never stored.
     */
    public MultiHashMap() {
    }
}
