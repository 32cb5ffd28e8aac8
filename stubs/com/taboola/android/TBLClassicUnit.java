/*
 * Stand-in for the Taboola SDK's feed view (not served by any registry here). The news feed comes
 * from Taboola's ad servers, which can't be reached: a fetch always ends with the SDK's no-fill
 * result, reported to the listener on the main thread.
 */
package com.taboola.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taboola.android.listeners.TBLClassicListener;

public class TBLClassicUnit extends FrameLayout {
    public static final String NO_FILL = "NO_ITEMS";
    TBLClassicListener listener;

    public TBLClassicUnit(Context context) {
        super(context);
    }

    public TBLClassicUnit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fetchContent() {
        final TBLClassicListener target = listener;
        if (target != null) {
            post(() -> target.onAdReceiveFail(NO_FILL));
        }
    }

    public void refresh() {
        fetchContent();
    }
}
