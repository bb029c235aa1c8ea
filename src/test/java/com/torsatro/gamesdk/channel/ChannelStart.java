/*
 * The channel plug-in's start: does the loading aggregator's part on Robolectric, with the channel
 * SDK's stand-in from stubs/. -Drole and -Dorder are the role and order JSON. ChannelImpl's exit
 * ends the process. Command: see README.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.view.KeyEvent;

import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.zqhy.sdk.platform.TsGameSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs ChannelImpl through a whole session on one Robolectric activity: the lifecycle up to
 * resume, then init, login, role report and payment, then a switch of account from the SDK side,
 * then the lifecycle down to destroy, two queries, and exit. PrintingListener receives every
 * channel callback and echoes it to stdout, so the printed lines show the order in which results
 * came back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelStart {

    /** Prints each callback with its values, and keeps the lines. */
    static class PrintingListener implements ChannelCallBackListener {
        /**
         * Holds every printed line in the order the callbacks arrived.
         */
        final List<String> lines = new ArrayList<>();

        private void print(String line) {
            lines.add(line);
            System.out.println(line);
        }

        @Override
        public void onInitResult(boolean success, String message) {
            print("onInitResult " + success + " " + message);
        }

        @Override
        public void onLogout() {
            print("onLogout");
        }

        @Override
        public void onLoginResult(LoginResult result) {
            print("onLoginResult " + result.getType() + " " + result.getJson() + " " + result.getAgeLimit());
        }

        @Override
        public void onPayResult(PayResult result) {
            print("onPayResult " + result.getType());
        }

        @Override
        public void onReportRoleInfo(boolean success, String message) {
            print("onReportRoleInfo " + success + " " + message);
        }
    }

    @Test
    public void run() {
        // Sends android.util.Log output, including the SDK's debug lines, to stdout beside the
        // callback lines.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChannelImpl channel = new ChannelImpl(activity);
        PrintingListener listener = new PrintingListener();
        HashMap<String, Object> extras = new HashMap<>();
        channel.onCreate(activity, null);
        channel.onStart(activity);
        channel.onResume(activity);
        channel.init(activity, extras, listener);
        channel.login(activity, extras, listener);
        // System.getProperty gives null when the property was not passed, and that null goes to
        // the channel unchanged.
        channel.reportRoleInfo(activity, System.getProperty("role"), listener);
        channel.pay(activity, System.getProperty("order"), listener);
        // Called on the SDK singleton rather than on the channel, as a tap on the SDK's own
        // switch-account button would be, so it reaches whatever re-login callback has been
        // registered there.
        TsGameSDKApi.getInstance().switchAccount();
        channel.onPause(activity);
        channel.onStop(activity);
        channel.onDestroy(activity);
        System.out.println("getSdkPlatform " + channel.getSdkPlatform(activity)
                + ", isNeedUploadRealNameInfo " + channel.isNeedUploadRealNameInfo());
        // Kept last, since nothing placed after it would run.
        channel.exit(activity, KeyEvent.KEYCODE_BACK, null, listener);
    }
}
