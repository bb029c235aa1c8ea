package app.oaid.vendor;

import android.content.Context;
import android.content.Intent;

/** Reads the OAID from the generic MSA service that ZTE, FreemeOS, SSUI and other systems carry. */
public class GenericOaidHelper extends OaidServiceBinder {
    public static final String MSA_PACKAGE = "com.mdid.msa";

    public GenericOaidHelper(Context context) {
        super(context);
    }

    public String getOaid() {
        Intent intent = new Intent("com.bun.msa.action.bindto.service");
        intent.setClassName(MSA_PACKAGE, "com.mdid.msa.service.MsaIdService");
        intent.putExtra("com.bun.msa.param.pkgname", context.getPackageName());
        return bindAndRead("MsaDeviceIDHelper", intent, "com.bun.lib.MsaIdInterface", 3);
    }
}
