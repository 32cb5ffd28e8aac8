package com.torrovex.launcher.util;

/**
 * Operation that sets the given flag bits
 */

final class FlagSetOp extends FlagOp {
    /**
     * Bits to set.
     */
    final int flag;

    public FlagSetOp(int flag) {
        this.flag = flag;
    }

    @Override
    public final int apply(int oldFlag) {
        // Example: 0b0101 with flag 0b0010 gives 0b0111.
        return oldFlag | flag;  // Or operation
    }
}
