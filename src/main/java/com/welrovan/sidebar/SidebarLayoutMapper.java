/*
 * Maps a layout key string to its layout resource id; the single entry is added by the static
 * block when the class loads.
 */
package com.welrovan.sidebar;

import com.welrovan.oreo.R;

import java.util.HashMap;

public abstract class SidebarLayoutMapper {

    public static final HashMap layoutIds = new HashMap<String, Integer>(1);

    static {
        layoutIds.put("layout/sidebar_storage_memory_layout_0", R.layout.sidebar_storage_memory_layout);
    }

}
