/*
 * Adapts one embedding rule to a Predicate; the selector fixed at construction chooses the
 * EmbeddingAdapter check and whether the tested object is cast to Activity, Pair or Intent, with
 * any value beyond 0 and 1 meaning Intent.
 */
package androidx.window.embedding;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import androidx.window.extensions.core.util.function.Predicate;

public final class a_2 implements Predicate {
    public final int a;
    public final EmbeddingRule b;

    public a_2(EmbeddingRule embeddingRule, int i) {
        this.a = i;
        this.b = embeddingRule;
    }

    public final boolean test(Object obj) {
        switch (this.a) {
            case 0:
                return EmbeddingAdapter.d((SplitPlaceholderRule) this.b, (Activity) obj);
            case 1:
                return EmbeddingAdapter.a((SplitPairRule) this.b, (Pair) obj);
            default:
                return EmbeddingAdapter.c((ActivityRule) this.b, (Intent) obj);
        }
    }
}
