package com.torrovex.launcher.widget.custom;

import helpers.TextureHolder;

import java.util.ArrayList;

/**
 * Shared colour presets for the custom widgets.
 */
public abstract class WidgetConfigUtils {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Index 0 (DEFAULT_INDEX) holds a single 0 entry. The other rows hold three ARGB colours,
     * where the first two match and the third differs.
     */
    final static ArrayList<ArrayList<Integer>> colorArray =
            TextureHolder.arrayListOf(
                    TextureHolder.arrayListOf(0),
                    TextureHolder.arrayListOf(0XFFED5565, 0XFFED5565, 0XFF4C00D3),
                    TextureHolder.arrayListOf(0XFFFC6E51, 0XFFFC6E51, 0XFF00458E),
                    TextureHolder.arrayListOf(0XFFFFCE54, 0XFFFFCE54, 0XFF005318),
                    TextureHolder.arrayListOf(0XFFA0D468, 0XFFA0D468, 0XFF594400),
                    TextureHolder.arrayListOf(0XFF48CFAD, 0XFF48CFAD, 0XFF891D00),
                    TextureHolder.arrayListOf(0XFF4FC1E9, 0XFF4FC1E9, 0XFF920029),
                    TextureHolder.arrayListOf(0XFF5D9CEC, 0XFF5D9CEC, 0XFFEDE30F),
                    TextureHolder.arrayListOf(0XFFAC92EC, 0XFFAC92EC, 0XFFEDE30F),
                    TextureHolder.arrayListOf(0XFFEC87C0, 0XFFEC87C0, 0XFFEDE30F)
            );

}
