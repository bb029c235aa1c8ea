package app.oaid.vendor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import app.oaid.util.OaidLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Binds one vendor's OAID service: connection hands the binder the service connects with on to
 * binderQueue, whose take() waits for it.
 */
public class OaidServiceBinder {
    public final Context context;
    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binderQueue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public OaidServiceBinder(Context context) {
        this.context = context;
    }

    /**
     * Binds intent, sends the interface token under code, reads the string answer and unbinds.
     * Any failure is logged under tag and answers an empty string.
     */
    protected String bindAndRead(String tag, Intent intent, String token, int code) {
        String result = "";
        try {
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    IBinder binder = binderQueue.take();
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(token);
                        binder.transact(code, data, reply, 0);
                        reply.readException();
                        result = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                } finally {
                    context.unbindService(connection);
                }
            }
        } catch (Exception e) {
            OaidLog.log(tag, "getOAID fail: " + e);
        }
        OaidLog.log(tag, "getOAID oaid:" + result);
        return result == null ? "" : result;
    }
}
