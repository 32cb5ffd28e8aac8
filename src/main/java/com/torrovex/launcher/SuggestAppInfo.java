package com.torrovex.launcher;

/**
 * An app shown in the suggested row at the top of the drawer: a new install (type 101) or a
 * recommended app that opens its market page (type 107).
 */
public class SuggestAppInfo extends AppInfo {
    public static final int TYPE_NEW_INSTALLED = 101;
    public static final int TYPE_AD = 107;

    public int infoType;
    public String mMarketUrl;

    /**
     * Takes the app's fields from info; infoType is stored as given and not checked against the
     * two constants.
     */
    public SuggestAppInfo(AppInfo info, int infoType) {
        super(info);
        this.infoType = infoType;
    }
}
