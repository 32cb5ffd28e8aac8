/*
 * Wraps a loaded object as a resource whose behaviour follows the kind fixed by the constructor:
 * the Object constructor sets kind 0, with a size of 1 and the value's own class, and the Bitmap
 * constructor sets kind 1, sized by its byte count and reported as Bitmap. recycle does nothing
 * for either kind.
 */
package bitmap;

import android.graphics.Bitmap;

import common.AppUtils;

import graphics.BitmapUtils;

import resource.LoadedResource;

public class BitmapResource implements LoadedResource {

    public final int kind;
    public final Object value;

    /**
     * Overload resolution picks the kind: an argument statically typed as Bitmap selects the kind
     * 1 constructor instead.
     */
    public BitmapResource(Object obj) {
        this.kind = 0;
        AppUtils.checkNotNull(obj, "Argument must not be null");
        this.value = obj;
    }

    private final void clearState() {
    }

    private final void clearCache() {
    }

    @Override
    public final int getSize() {
        switch (this.kind) {
            case 0:
                return 1;
            default:
                return BitmapUtils.getBitmapByteSize((Bitmap) this.value);
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (this.kind) {
            case 0:
                return this.value.getClass();
            default:
                return Bitmap.class;
        }
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return this.value;
            default:
                return (Bitmap) this.value;
        }
    }

    @Override
    public final void recycle() { switch (this.kind) {
            case 0:
            default:
                return;
        }
    }

    public BitmapResource(Bitmap bitmap) {
        this.kind = 1;
        this.value = bitmap;
    }
}
