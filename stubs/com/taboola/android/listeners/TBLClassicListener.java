/*
 * Stand-in for the Taboola SDK's feed listener (com.taboola.android, not served by any registry
 * here): the callbacks a feed unit reports its result through.
 */
package com.taboola.android.listeners;

public abstract class TBLClassicListener {
    public void onAdReceiveSuccess() {
    }

    public void onAdReceiveFail(String error) {
    }
}
