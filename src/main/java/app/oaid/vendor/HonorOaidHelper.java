package app.oaid.vendor;

import android.content.Context;

/** Holds what OaidLoader needs to bind this vendor's OAID service itself. */
public class HonorOaidHelper extends OaidServiceBinder {

    public HonorOaidHelper(Context context) {
        super(context);
    }
}
