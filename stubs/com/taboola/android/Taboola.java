/*
 * Stand-in for the Taboola SDK's entry point (not served by any registry here).
 */
package com.taboola.android;

public class Taboola {
    public static TBLClassicPage getClassicPage(String pageUrl, String pageType) {
        return new TBLClassicPage(pageUrl, pageType);
    }
}
