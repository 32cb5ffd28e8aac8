/*
 * Static forwarders to the EmbeddingBackend companion for getting the shared backend, swapping its
 * decorator and resetting it; the static initializer reads the companion, loading EmbeddingBackend
 * with this class.
 */
package androidx.window.embedding;

import android.content.Context;

public abstract class e {
    public static EmbeddingBackend a(Context context) {
        return EmbeddingBackend.Companion.getInstance(context);
    }

    public static void b(EmbeddingBackendDecorator embeddingBackendDecorator) {
        EmbeddingBackend.Companion.overrideDecorator(embeddingBackendDecorator);
    }

    public static void c() {
        EmbeddingBackend.Companion.reset();
    }

    static {
        EmbeddingBackend.Companion companion = EmbeddingBackend.Companion;
    }
}
