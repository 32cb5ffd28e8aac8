/*
 * Asks a bound external service for this app's open id over a raw binder transaction. The
 * connection stores the binder in service and then wakes threads waiting on lock; queryOpenId
 * reads service without locking and returns an empty string until a binding has arrived.
 */
package openid;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.security.MessageDigest;

/**
 * Client of com.heytap.openid.IdentifyService. The caller binds {@link #connection}; once bound,
 * {@link #service} holds the binder and {@link #queryOpenId} asks it for the open id (OUID) of
 * the calling package. Threads waiting for the binding wait on {@link #lock}.
 */
public final class OpenIdClient {
    private static final String DESCRIPTOR = "com.heytap.openid.IOpenID";
    private static final int TRANSACTION_GET_SER_ID = IBinder.FIRST_CALL_TRANSACTION;

    public final Object lock = new Object();
    public volatile IBinder service;

    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is stored before notifyAll, so a thread woken on lock already sees it in
            // the volatile field.
            service = binder;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Nothing is notified here: waiters are woken only by a connection, and later queries
            // return an empty string.
            service = null;
        }
    };

    public String queryOpenId(Context context) throws RemoteException {
        IBinder binder = service;
        if (binder == null) {
            return "";
        }
        String pkg = context.getPackageName();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // A Parcel is read back in write order, so this order (token, package, certificate
            // SHA-1, then the id type) is part of the call.
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(pkg);
            data.writeString(signatureSha1(context, pkg));
            data.writeString("OUID");
            binder.transact(TRANSACTION_GET_SER_ID, data, reply, 0);
            // Rethrows an exception sent back by the service before the result string is read.
            reply.readException();
            String id = reply.readString();
            return id == null ? "" : id;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Hashes only the first signing certificate; a missing package, no signatures or any other
     * failure gives an empty string instead of an exception.
     */
    private static String signatureSha1(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits: 0x0A becomes 0x10A, then "10a", then
                // "0a"; the 0x100 bit keeps the leading zero.
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
