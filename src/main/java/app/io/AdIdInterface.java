/*
 * Calls a remote advertising-id service directly over its binder. Each call writes the interface
 * token, sends a numbered transaction and reads the reply. Code 1 returns the id string, and code
 * 2 returns an int that is read as a boolean. Both parcels are recycled in finally, even when the
 * transaction throws.
 */
package app.io;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Calls of com.google.android.gms.ads.identifier.internal.IAdvertisingIdService over a binder. */
public class AdIdInterface {
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private final IBinder mBinder;

    public AdIdInterface(IBinder binder) {
        mBinder = binder;
    }

    public String getId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Flag 0 makes this a two-way call, so it blocks until the service replies.
            mBinder.transact(1, data, reply, 0);
            // Rethrows an exception the service wrote into the reply before any result is read
            // from it.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(1);
            mBinder.transact(2, data, reply, 0);
            reply.readException();
            // Any non-zero int reads as true, and 0 reads as false.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
