/*
 * Holds two static helpers: one turns off the default focus highlight on a PagedView, the other
 * turns a Method into a MethodHandle through unreflectSpecial, with NodeService as the special
 * caller.
 */
package com.torrovex.launcher;

import com.lib.request.services.NodeService;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

public abstract class CompatHelper {

    public static void disableFocusHighlight(com.welrovan.select.view.PagedView v) {
        v.setDefaultFocusHighlightEnabled(false);
    }

    public static MethodHandle invokeSpecial(MethodHandles.Lookup lookup, Method privateMethod) throws IllegalAccessException {
        return lookup.unreflectSpecial(privateMethod, NodeService.class);
    }
}
