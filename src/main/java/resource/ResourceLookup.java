/*
 * Maps a layout key string to its generated resource id; the table holds one entry.
 */
package resource;

import com.welrovan.oreo.R;

import java.util.HashMap;

public abstract class ResourceLookup {
	/**
	 * The capacity of 1 matches the single entry added below.
	 */
	public static final HashMap<String, Integer> layoutResources = new HashMap<>(1);

	static {
		layoutResources.put("layout/material_color_test_layout_0", R.layout.material_color_test_layout);
	}
}
