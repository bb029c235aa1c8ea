package app.oaid;

import android.content.Context;

import app.oaid.vendor.GenericOaidHelper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where OaidLoader publishes the OAID it looked up, and what callers read and wait on.
 */
public class OaidStore {

    public interface Callback {
        void onOaid(String oaid);
    }

    public static volatile String oaid = "";

    private static volatile boolean oaidEmpty;
    private static volatile boolean loading;
    private static final List<Callback> callbacks = new CopyOnWriteArrayList<>();

    public static void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** Calls every registered callback with the current OAID. */
    public static void notifyCallbacks() {
        for (Callback callback : callbacks) {
            callback.onOaid(oaid);
        }
    }

    public static boolean isOaidEmpty() {
        return oaidEmpty;
    }

    public static void setOaidEmpty(boolean oaidEmpty) {
        OaidStore.oaidEmpty = oaidEmpty;
    }

    public static boolean isLoading() {
        return loading;
    }

    public static void setLoading(boolean loading) {
        OaidStore.loading = loading;
    }

    /** True when the device says it follows MSA: system property persist.sys.identifierid.supported is "1". */
    public static boolean isOaidSupported() {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return "1".equals(get.invoke(null, "persist.sys.identifierid.supported", "0"));
        } catch (Exception e) {
            return false;
        }
    }

    /** True when the device carries the generic MSA service's package, whether or not it sets that property. */
    public static boolean isOaidSupportedExt() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            app.getPackageManager().getPackageInfo(GenericOaidHelper.MSA_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
