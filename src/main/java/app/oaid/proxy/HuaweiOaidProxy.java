/*
 * Talks to Huawei's OAID service over a raw IBinder with no generated AIDL stub. Each method
 * writes the interface token, transacts under a fixed code, then reads the remote exception before
 * the answer.
 */
package app.oaid.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Raw-binder proxy of Huawei's OpenDeviceIdentifierService. */
public class HuaweiOaidProxy {
    private static final String DESCRIPTOR = "com.uodis.opendevice.aidl.OpenDeviceIdentifierService";

    private final IBinder remote;

    public HuaweiOaidProxy(IBinder remote) {
        this.remote = remote;
    }

    public String getOaid() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Code 1 asks for the OAID. readException rethrows a remote failure before the string
            // is read, and the finally recycles both parcels on every path.
            remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** Whether the user limited ad tracking: the service answers a non-zero int. */
    public boolean isLimited() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(2, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
