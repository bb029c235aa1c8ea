/*
 * Builds the explicit intent for Asus's service and leaves binding, the code 3 transaction and the
 * empty-on-failure answer to bindAndRead.
 */
package app.oaid.vendor;

import android.content.Context;
import android.content.Intent;

/** Reads the OAID from Asus's supplementary device id service. */
public class AsusOaidHelper extends OaidServiceBinder {

    public AsusOaidHelper(Context context) {
        super(context);
    }

    public String getOaid() {
        Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        intent.setClassName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
        // The tag, with DeviceIDHelper appended, is what the route tests read logs under.
        return bindAndRead("AsusDeviceIDHelper", intent, "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3);
    }
}
