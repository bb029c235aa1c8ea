package app.oaid.vendor;

import android.content.Context;

/** Holds what OaidLoader needs to bind this vendor's OAID service itself. */
public class LenovoOaidService extends OaidServiceBinder {

    public LenovoOaidService(Context context) {
        super(context);
    }
}
