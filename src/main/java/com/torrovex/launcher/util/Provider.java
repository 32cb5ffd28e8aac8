package com.torrovex.launcher.util;

/**
 * A value fetched only when asked for, so callers that may not need it skip the work.
 */
public abstract class Provider<T> {

    /**
     * May be called any number of times; whether each call redoes the work depends on the
     * subclass.
     */
    public abstract T get();

    /**
     * A provider of a value that is already at hand.
     */
    public static <T> Provider<T> of(final T value) {
        // The value is captured once; every get returns that same reference, null included.
        return new Provider<T>() {
            @Override
            public T get() {
                return value;
            }
        };
    }
}
