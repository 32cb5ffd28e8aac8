package com.torrovex.launcher.util;

/**
 * An operation on a set of flag bits.
 */
public abstract class FlagOp {

    /**
     * Returns the new flags computed from oldFlag.
     */
    public abstract int apply(int oldFlag);
}
