/*
 * Base for the monitors, pairing abstract register, unregister and isActive with an items
 * collection whose type the constructor's mode picks: a deque of up to 20 pool items for mode 1,
 * and a listener list otherwise.
 */
package app.launcher.helpers;

import android.content.Context;

import com.torrovex.launcher.Launcher;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;

import app.pool.PoolItem;
import app.text.CharUtils;

public abstract class ReceiverBase {
    public final AbstractCollection items;

    public ReceiverBase(int mode) {
        switch (mode) {
            case 1:
                // Touches CharUtils so that its class is initialized.
                char[] chars = CharUtils.CHARS;
                items = new ArrayDeque(20);
                return;
            default:
                items = new ArrayList();
                return;
        }
    }

    public abstract boolean isActive();

    /**
     * Only valid for mode 1, since the cast fails on an ArrayList; once 20 items are queued,
     * further ones are dropped.
     */
    public void enqueue(PoolItem item) {
        final ArrayDeque<PoolItem> deque = (ArrayDeque) this.items;
        if (deque.size() < 20) deque.offer(item);
    }

    public abstract void register(Context context);

    public abstract void unregister(Launcher launcher);
}
