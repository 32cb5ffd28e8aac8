/*
 * On API levels 26 and 27 only, forwards an uncaught throwable to the handler returned by
 * Thread.getUncaughtExceptionPreHandler, calling it on the current thread. The method is looked up
 * by reflection once and cached in _preHandler. On other API levels dispatchUncaught does nothing.
 */
package exception;

import handlers.HandlerKeys;

import android.os.Build;

import elements.BaseContextElement;
import elements.ExceptionHandlerElement;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class UncaughtDispatcher extends BaseContextElement implements ExceptionHandlerElement {
    public UncaughtDispatcher() {
        super(HandlerKeys.EXCEPTION_HANDLER);
    }
    
    // holds this object until the lookup ran, then the found method or null
    private volatile Object _preHandler = this;
    
    public void dispatchUncaught(Throwable exception) throws IllegalAccessException, InvocationTargetException {
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Method preHandlerMethod;
            // Reading the volatile field once into a local makes the sentinel check and the cast
            // see the same value.
            Object _preHandler = this._preHandler;
            // Using this as the sentinel tells "not yet looked up" apart from "looked up and
            // absent", which is cached as null.
            if (_preHandler != this) {
                preHandlerMethod = (Method) _preHandler;
            } else {
                try {
                    preHandlerMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // The method is only accepted when it is public and static, because it is
                    // invoked with a null receiver.
                    if (Modifier.isPublic(preHandlerMethod.getModifiers()) && Modifier.isStatic(preHandlerMethod.getModifiers())) {
                    } else {
                        preHandlerMethod = null;
                    }
                } catch (Throwable unused) {
                    preHandlerMethod = null;
                }
                // Two threads racing here may both run the lookup; each stores the same result.
                this._preHandler = preHandlerMethod;
            }
            Object obj = null;
            if (preHandlerMethod != null) {
                // Exceptions from invoke propagate to the caller through the declared throws
                // clause.
                obj = preHandlerMethod.invoke(null, new Object[0]);
            }
            // A null or non-handler result means nothing is dispatched.
            Thread.UncaughtExceptionHandler exceptionHandler = obj instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) obj : null;
            if (exceptionHandler != null) {
                exceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
