/*
 * Forwards two lifecycle events from AndroidX lifecycle dispatch to the wrapped bean: ON_START
 * calls its onStart and ON_STOP calls its onStop. Every other event is ignored, as is the whole
 * pass where onAny is true.
 */
package com.da.config;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdMobBean_LifecycleAdapter implements GeneratedAdapter {
    public final AdMobBean bean;

    public AdMobBean_LifecycleAdapter(AdMobBean receiver) {
        this.bean = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public final void callMethods(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A non-zero i2 means a logger was supplied. Each call must then be approved by the logger
        // first. With no logger, every matching event calls straight through.
        int i2 = logger != null ? 1 : 0;
        if (!onAny) {
            androidx.lifecycle.Lifecycle.Event event2 = androidx.lifecycle.Lifecycle.Event.ON_START;
            AdMobBean adMobBean = this.bean;
            if (event == event2) {
                // A false answer from approveCall skips onStart. The method still returns, so the
                // ON_STOP check is never reached for this event.
                if (i2 == 0 || logger.approveCall("onStart", 1)) {
                    adMobBean.onStart();
                    return;
                }
                return;
            }
            if (event == androidx.lifecycle.Lifecycle.Event.ON_STOP) {
                if (i2 != 0 && !logger.approveCall("onStop", 1)) {
                    return;
                }
                adMobBean.onStop();
            }
        }
    }
}
