package app.action;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import holders.ResultListener;

import com.android.billingclient.api.d0_2;
import com.android.billingclient.api.f0_2;

import executor.ExecutorUtils;
import listener.CallbackException;
import listener.ListenerKey;
import listener.ListenerRegistry;
import listener.ListenerQueue;
import request.RequestTask;

/**
 * In the two-argument constructor, extra holds the queue and target holds the request. Mode 3 and
 * above take the delivery branch.
 */
public final class TaskRunnable2 implements Runnable {
    public final int mode;
    public final Object target;
    public final Object extra;

    public TaskRunnable2(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.extra = obj2;
    }

    public TaskRunnable2(ListenerQueue queue, RequestTask request) {
        this.mode = 3;
        this.extra = queue;
        this.target = request;
    }

    public final void run() {
        int i = this.mode;
        Object obj = this.extra;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                try {
                    ((Activity) obj2).startActivity((Intent) obj);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                ((com.android.billingclient.api.b) obj2).k(d0_2.a(24, 3, f0_2.m));
                ((ResultListener) obj).getClass();
                return;
            case 2:
                ((SharedPreferences.Editor) obj2).remove((String) obj).commit();
                return;
            default:
                // Deliver the result to the request only while it is still registered
                RequestTask request = (RequestTask) obj2;
                request.verifier.verify();
                // Takes the request lock and then the queue lock. Other code taking both locks
                // must use the same order to avoid deadlock.
                synchronized (request.lock) {
                    Object queue = (ListenerQueue) obj;
                    synchronized (queue) {
                        ListenerRegistry registry = ((ListenerQueue) obj).registry;
                        RequestTask request2 = (RequestTask) obj2;
                        registry.getClass();
                        ListenerKey key = new ListenerKey(request2, ExecutorUtils.DEFAULT);
                        // Skips delivery if the request was removed from the registry. The release
                        // below runs in either case.
                        if (registry.entries.contains(key)) {
                            ((ListenerQueue) obj).result.retain();
                            ListenerQueue queue2 = (ListenerQueue) obj;
                            RequestTask request3 = (RequestTask) obj2;
                            queue2.getClass();
                            try {
                                request3.onResult(queue2.result, queue2.source);
                            } catch (Throwable th) {
                                // Any throwable from the callback is wrapped, so the removal and
                                // release below are skipped.
                                throw new CallbackException(th);
                            }
                            ((ListenerQueue) obj).removeListener((RequestTask) obj2);
                        }
                        ((ListenerQueue) obj).release();
                    }
                }
                return;
        }
    }
}
