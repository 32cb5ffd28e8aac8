/*
 * Static table of int values grouped in rows, built once with the Kotlin arrayListOf helpers, plus
 * a default index constant.
 */
package com.torrovex.launcher.widget.custom;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public abstract class WidgetConfigUtils {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Ten rows: row 0 holds a single 0, so reading index 1 or 2 of it throws
     * IndexOutOfBoundsException; rows 1 to 9 hold three values each, with the first two equal.
     */
    final static ArrayList<ArrayList<Integer>> colorArray =
            CollectionsKt.arrayListOf(
                    CollectionsKt.arrayListOf(0),
                    CollectionsKt.arrayListOf(0XFFED5565, 0XFFED5565, 0XFF4C00D3),
                    CollectionsKt.arrayListOf(0XFFFC6E51, 0XFFFC6E51, 0XFF00458E),
                    CollectionsKt.arrayListOf(0XFFFFCE54, 0XFFFFCE54, 0XFF005318),
                    CollectionsKt.arrayListOf(0XFFA0D468, 0XFFA0D468, 0XFF594400),
                    CollectionsKt.arrayListOf(0XFF48CFAD, 0XFF48CFAD, 0XFF891D00),
                    CollectionsKt.arrayListOf(0XFF4FC1E9, 0XFF4FC1E9, 0XFF920029),
                    CollectionsKt.arrayListOf(0XFF5D9CEC, 0XFF5D9CEC, 0XFFEDE30F),
                    CollectionsKt.arrayListOf(0XFFAC92EC, 0XFFAC92EC, 0XFFEDE30F),
                    CollectionsKt.arrayListOf(0XFFEC87C0, 0XFFEC87C0, 0XFFEDE30F)
            );

}
