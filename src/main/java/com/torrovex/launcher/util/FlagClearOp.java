package com.torrovex.launcher.util;

final class FlagClearOp extends FlagOp {
    /**
     * Bits to clear.
     */
    final int flag;

    public FlagClearOp(int flag) {
        this.flag = flag;
    }

    @Override
    public final int apply(int oldFlag) {
        // Example: 0b0111 with flag 0b0010 gives 0b0101.
        return oldFlag & ~flag;  // And with the inverted flag, clearing its bits
    }
}
