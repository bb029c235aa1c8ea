package app.oaid.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Raw-binder proxy of Honor's IOAIDService: each call hands a callback that the service answers on. */
public class HonorOaidProxy {
    private static final String DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDService";

    private final IBinder remote;

    public HonorOaidProxy(IBinder remote) {
        this.remote = remote;
    }

    /** Asks for the limit-tracking flag (code 3), answered on callback. */
    public void registerAppId(IBinder callback) throws RemoteException {
        send(3, callback);
    }

    /** Asks for the OAID (code 2), answered on callback. */
    public void registerOaidCallback(IBinder callback) throws RemoteException {
        send(2, callback);
    }

    private void send(int code, IBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeStrongBinder(callback);
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
