/*
 * Stand-in for the class that Xiaomi's system carries (see README): a device's, not rebuilt. It
 * answers the OAID that the run gave phone.OaidPhone.
 */
package com.android.id.impl;

import android.content.Context;

import phone.OaidPhone;

public class IdProviderImpl {

    public String getOAID(Context context) {
        return OaidPhone.oaid;
    }
}
