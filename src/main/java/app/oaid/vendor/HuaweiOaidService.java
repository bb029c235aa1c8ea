package app.oaid.vendor;

import android.content.Context;

/** Holds what OaidLoader needs to bind this vendor's OAID service itself. */
public class HuaweiOaidService extends OaidServiceBinder {

    public HuaweiOaidService(Context context) {
        super(context);
    }
}
