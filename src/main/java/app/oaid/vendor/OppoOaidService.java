package app.oaid.vendor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/** Holds what OaidLoader needs to bind Oppo's OpenID service itself, and the app key it sends. */
public class OppoOaidService extends OaidServiceBinder {

    public OppoOaidService(Context context) {
        super(context);
    }

    /** The SHA-1 of the app's signing certificate as upper-case hex; empty when it can't be read. */
    public String getAppKey() {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
