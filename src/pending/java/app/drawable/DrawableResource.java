/*
 * Wraps a non-null Drawable as a resource that reports a byte size, its class, a drawable to hand
 * out, a pre-draw step and a release step. Type 0 treats the drawable generically; other types
 * cast it to c_2 and work through its nested state and decoder, so those callers must pass a c_2.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.m_2;
import com.bumptech.glide.n_2;

import common.AppUtils;

import g0.c_2;
import g0.e;
import g0.h;

import q.d;

import v.c0_2;
import v.f0_2;

public final class DrawableResource implements f0_2, c0_2 {
    // 0 wraps any drawable; other values wrap an animated gif drawable
    public final int type;
    public final Drawable drawable;

    public DrawableResource(Drawable drawable, int type) {
        this.type = type;
        AppUtils.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    private final void reset() {
    }

    @Override
    public final int a() {
        switch (this.type) {
            case 0:
                Drawable drawable = this.drawable;
                int width = drawable.getIntrinsicWidth();
                // Estimates four bytes per pixel, at least 1: a 10 by 20 drawable gives 800, while
                // an unknown size of -1 gives a negative product and so 1.
                return Math.max(1, drawable.getIntrinsicHeight() * width * 4);
            default:
                h state = ((c_2) this.drawable).a.a;
                d decoder = state.a;
                int byteBufferSize = decoder.d.limit();
                // Sums the int array j at four bytes per element, the buffer limit, the byte array
                // i and state.n.
                return (decoder.j.length * 4) + byteBufferSize + decoder.i.length + state.n;
        }
    }

    @Override
    public final Class c() {
        switch (this.type) {
            case 0:
                // Type 0 reports the drawable's runtime class; other types always report c_2.
                return drawable.getClass();
            default:
                return c_2.class;
        }
    }

    @Override
    public final Object get() {
        Drawable drawable = this.drawable;
        // A drawable from its constant state is a new instance sharing that state, so callers do
        // not change the held one's bounds or alpha; without a constant state the held instance
        // itself is returned.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        }
        return constantState.newDrawable();
    }

    @Override
    public void initialize() {
        switch (this.type) {
            // Only type 1 takes this branch; type 0 and any other value use the instanceof checks
            // below, so another type still works if the drawable matches.
            case 1:
                ((c_2) this.drawable).a.a.l.prepareToDraw();
                return;
            default:
                Drawable drawable = this.drawable;
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
                    return;
                } else {
                    if (drawable instanceof c_2) {
                        ((c_2) drawable).a.a.l.prepareToDraw();
                        return;
                    }
                    return;
                }
        }
    }

    @Override
    public final void recycle() {
        switch (this.type) {
            case 0:
                break;
            default:
                c_2 gifDrawable = (c_2) this.drawable;
                // After stopping, the cached bitmap and the three requests are handed back and
                // their fields nulled, so a second recycle skips them.
                gifDrawable.stop();
                gifDrawable.d = true;
                h state = gifDrawable.a.a;
                state.c.clear();
                Bitmap bitmap = state.l;
                if (bitmap != null) {
                    state.e.d(bitmap);
                    state.l = null;
                }
                state.f = false;
                e request = state.i;
                n_2 pool = state.d;
                if (request != null) {
                    pool.d(request);
                    state.i = null;
                }
                e request2 = state.k;
                if (request2 != null) {
                    pool.d(request2);
                    state.k = null;
                }
                e request3 = state.m;
                if (request3 != null) {
                    pool.d(request3);
                    state.m = null;
                }
                // Decoder arrays i, j and e go to the provider's array pool and bitmap m to its
                // bitmap pool, each only when present; a missing array pool skips the array
                // return.
                d gifDecoder = state.a;
                gifDecoder.l = null;
                byte[] bArr = gifDecoder.i;
                m_2 provider = gifDecoder.c;
                if (bArr != null) {
                    w.h arrayPool = (w.h) provider.c;
                    if (arrayPool != null) {
                        arrayPool.h(bArr);
                    }
                }
                int[] iArr = gifDecoder.j;
                if (iArr != null) {
                    w.h arrayPool2 = (w.h) provider.c;
                    if (arrayPool2 != null) {
                        arrayPool2.h(iArr);
                    }
                }
                Bitmap bitmap2 = gifDecoder.m;
                if (bitmap2 != null) {
                    ((w.b) provider.b).d(bitmap2);
                }
                gifDecoder.m = null;
                gifDecoder.d = null;
                gifDecoder.s = null;
                byte[] bArr2 = gifDecoder.e;
                if (bArr2 != null) {
                    w.h arrayPool3 = (w.h) provider.c;
                    if (arrayPool3 != null) {
                        arrayPool3.h(bArr2);
                    }
                }
                state.j = true;
                break;
        }
    }
}
