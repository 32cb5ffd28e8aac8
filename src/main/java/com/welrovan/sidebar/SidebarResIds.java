/*
 * Holds the attribute id arrays passed to obtainStyledAttributes; SidebarClickHandler reads its
 * dialog theme through themeAttrs. Each array lists its ids in ascending order, as
 * obtainStyledAttributes expects. An id's position in its array is the index a TypedArray uses for
 * it, so inserting or reordering ids shifts every later index.
 */
package com.welrovan.sidebar;

public abstract class SidebarResIds {
    /**
     * SidebarClickHandler uses the first of these six attributes the theme defines as its alert
     * dialog theme.
     */
    public static final int[] themeAttrs = new int[]{2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 2130969483};
    public static final int[] tintAttrs = new int[]{2130969738,
            2130969749,
            2130969772,
            2130969773,
            2130969774,
            2130969775,
            2130969776,
            2130969777,
            2130969778,
            2130969779,
            2130969780,
            2130969781,
            2130969782};
    public static final int[] shapeAttrs = new int[]{2130969315,
            2130969316,
            2130969317,
            2130969318,
            2130969319,
            2130969320,
            2130969321,
            2130969322,
            2130969323,
            2130969324,
            2130969325,
            2130969326,
            2130969327,
            2130969328,
            2130969329,
            2130969330,
            2130969331,
            2130969332,
            2130969333,
            2130969334,
            2130969335};
    public static final int[] iconAttrs = new int[]{2130969960, 2130969961};
}
