package retrofit2;

import java.io.IOException;

/** Delivers a response to its callback, or a failure if the call was canceled. */
public final class a_2 implements Runnable {

    public final Callback b;
    public final Response c;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 a;

    public a_2(DefaultCallAdapterFactory$ExecutorCallbackCall$1 a, Callback b, Response c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @Override
    public final void run() {
        DefaultCallAdapterFactory.ExecutorCallbackCall call = this.a.b;
        // Cancellation is checked when this runs on the executor, not when the response arrived. A
        // call canceled in between gets an "Canceled" failure instead of the response.
        if (call.b.S()) {
            b.onFailure(call, new IOException("Canceled"));
        } else {
            b.onResponse(call, c);
        }
    }
}
