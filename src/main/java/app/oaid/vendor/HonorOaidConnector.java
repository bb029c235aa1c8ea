/*
 * Receives Honor's OAID answers on local Binders. The two callbacks are handed to HonorOaidProxy's
 * register calls, and the service transacts back into them. Whoever sets result then waits on
 * latch. result must be set before the answers arrive, or they are dropped without counting down.
 * latch counts down once, so only the first OAID answer releases a waiter.
 */
package app.oaid.vendor;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

/**
 * The callbacks that Honor's OAID service answers on (IOAIDCallBack, code 2: a result code, then a
 * Bundle). The answer that carries the OAID fills result and counts the latch down.
 */
public class HonorOaidConnector {
    private static final String CALLBACK_DESCRIPTOR = "com.hihonor.cloudservice.oaid.IOAIDCallBack";

    public static class HonorOaidResult {
        public volatile String oaid;
    }

    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile HonorOaidResult result;
    public final Binder appIdCallback = new CallBack();
    public final Binder oaidCallback = new CallBack();

    private class CallBack extends Binder {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(CALLBACK_DESCRIPTOR);
            data.readInt();
            // A non-zero int marks a Bundle that follows. A zero means no Bundle, which is handled
            // like an answer without the OAID.
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            // result is read once into a local, so the null check and the write use the same
            // object.
            HonorOaidResult target = result;
            if (bundle != null && bundle.containsKey("oa_id_flag") && target != null) {
                target.oaid = bundle.getString("oa_id_flag");
                latch.countDown();
            }
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
