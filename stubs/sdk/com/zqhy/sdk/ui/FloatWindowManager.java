/* Stand-in for the channel's own SDK, which can't be had here (see README): only what ChannelImpl calls. */
package com.zqhy.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** The SDK's floating button: this stand-in only logs what is done to it. */
public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    private static FloatWindowManager instance;

    public static synchronized FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void createFloat() {
        Log.d(TAG, "createFloat");
    }

    public void showFloat() {
        Log.d(TAG, "showFloat");
    }

    public void hideFloat() {
        Log.d(TAG, "hideFloat");
    }

    public void destroyFloat(Activity activity) {
        Log.d(TAG, "destroyFloat " + activity);
    }
}
