/*
 * Stand-in for Umeng's SDK set-up (com.umeng.umsdk:common), which does not load under Robolectric
 * (see MobclickAgent): it only remembers that the SDK was initialised.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean sInitialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        sInitialized = true;
    }

    public static boolean isInit() {
        return sInitialized;
    }
}
