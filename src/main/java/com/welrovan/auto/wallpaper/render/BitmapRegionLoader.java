package com.welrovan.auto.wallpaper.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/** Decodes parts of an artwork picture on demand, so a large picture is never fully loaded. */
public class BitmapRegionLoader {
    private BitmapRegionDecoder decoder;
    private final int width;
    private final int height;

    private BitmapRegionLoader(BitmapRegionDecoder decoder) {
        // Width and height are read once here, so they stay readable after destroy.
        this.decoder = decoder;
        this.width = decoder.getWidth();
        this.height = decoder.getHeight();
    }

    /** A loader for the picture in the stream, or null when it isn't one. */
    public static BitmapRegionLoader newInstance(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        // A null stream gives null without touching the decoder.
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
        return decoder == null ? null : new BitmapRegionLoader(decoder);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Synchronized with destroy so a decode never runs on a recycled decoder; after destroy it
     * returns null.
     */
    public synchronized Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        if (decoder == null) {
            return null;
        }
        return decoder.decodeRegion(rect, options);
    }

    /**
     * Safe to call twice; the second call does nothing.
     */
    public synchronized void destroy() {
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
    }
}
