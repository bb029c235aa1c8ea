package com.torsatro.qcfx.common.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * The aggregator's base class for a channel plug-in. The aggregator creates the channel with its
 * Context, calls the abstract methods for the channel's jobs and forwards the game Activity's
 * lifecycle to the hooks, which do nothing unless a channel overrides them.
 */
public abstract class Channel {

    protected final Context context;

    public Channel(Context context) {
        this.context = context;
    }

    public abstract void initChannel(String params);

    public abstract void init(Activity activity, HashMap<String, Object> extras, ChannelCallBackListener listener);

    public abstract void login(Activity activity, HashMap<String, Object> extras, ChannelCallBackListener listener);

    public abstract void logout(Activity activity, ChannelCallBackListener listener);

    public abstract void pay(Activity activity, String json, ChannelCallBackListener listener);

    public abstract void reportRoleInfo(Activity activity, String json, ChannelCallBackListener listener);

    public abstract void exit(Activity activity, int keyCode, KeyEvent event, ChannelCallBackListener listener);

    public abstract boolean isNeedUploadRealNameInfo();

    public abstract String getSdkPlatform(Context context);

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
