/*
 * Holds two untyped references whose meaning depends on the interface used: as a Consumer it
 * passes a received List, with field a as the callback and b as the EmbeddingCompat, to
 * EmbeddingCompat.a; as a CriticalSection it returns Uploader.e applied to a as the uploader and b
 * as the iterable.
 */
package androidx.window.embedding;

import androidx.window.extensions.core.util.function.Consumer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.List;

public final class f_2 implements Consumer, SynchronizationGuard.CriticalSection {
    public final Object a;
    public final Object b;

    public f_2(Object obj, Object obj2) {
        this.a = obj;
        this.b = obj2;
    }

    public final void accept(Object obj) {
        List list = (List) obj;
        EmbeddingCompat embeddingCompat = (EmbeddingCompat) this.b;
        List list2 = list;
        EmbeddingCompat.a((EmbeddingInterfaceCompat.EmbeddingCallbackInterface) this.a, embeddingCompat, list2);
    }

    public final Object execute() {
        return Uploader.e((Uploader) this.a, (Iterable) this.b);
    }
}
