/*
 * Shares one fixed table of thirteen int values through a static array; the class is abstract, so
 * it is never instantiated.
 */
package dorvenia;

public abstract class ThemeAttrs {
    // Theme attribute resource ids
    public static final int[] attrIds = {2130969738, 2130969749, 2130969772, 2130969773, 2130969774, 2130969775, 2130969776,
            2130969777, 2130969778, 2130969779, 2130969780, 2130969781, 2130969782};
}
