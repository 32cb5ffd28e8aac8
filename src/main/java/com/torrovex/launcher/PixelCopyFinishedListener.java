/*
 * PixelCopy completion listener whose callback is empty, so the result code is not acted on.
 */
package com.torrovex.launcher;

import android.view.PixelCopy;

final class PixelCopyFinishedListener implements PixelCopy.OnPixelCopyFinishedListener {
    public PixelCopyFinishedListener() {
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
    }
}
