/*
 * Returns every resource unchanged whatever the requested size and adds nothing to the disk cache
 * key; it holds no state, so the shared INSTANCE can be reused.
 */
package bitmap;

import android.content.Context;

import java.security.MessageDigest;

import resource.LoadedResource;

import transform.ResourceTransformation;

public final class IdentityTransformation implements ResourceTransformation {
    @Override
    public final LoadedResource transform(Context context, LoadedResource resource, int i, int i2) {
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    public static final IdentityTransformation INSTANCE = new IdentityTransformation();
}
