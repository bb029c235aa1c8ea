/*
 * Builds the explicit intent for Samsung's service and reads the OAID through bindAndRead, which
 * sends the interface token under code 1 and answers an empty string on any failure.
 */
package app.oaid.vendor;

import android.content.Context;
import android.content.Intent;

/** Reads the OAID from Samsung's device id service. */
public class SamsungOaidHelper extends OaidServiceBinder {

    public SamsungOaidHelper(Context context) {
        super(context);
    }

    public String getOaid() {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        return bindAndRead("SamsungDeviceIDHelper", intent, "com.samsung.android.deviceidservice.IDeviceIdService", 1);
    }
}
