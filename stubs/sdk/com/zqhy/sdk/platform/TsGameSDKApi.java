/*
 * Stand-in for the channel's own SDK, a sign-in and billing platform that can't be had here
 * (see README): only what ChannelImpl calls. Each call logs the values it was given. Login
 * signs in a guest, billing always answers unpaid.
 */
package com.zqhy.sdk.platform;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.GameDataReFreshCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.InstructionCallBack;
import com.zqhy.sdk.callback.LocalExitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.GameDataParams;
import com.zqhy.sdk.model.PayParams;
import com.zqhy.sdk.model.SDKModel;

import java.util.UUID;

/**
 * One lazily made instance keeps the re-login callback that switchAccount later fires, and init
 * marks SDKModel as initialised with its float shown before it answers success. reFreshGameData
 * fails by naming the first empty field of username, token and role_id, checked in that order.
 * exit answers onExit without showing any dialog, so onCancel and onContinueGame are never
 * reached.
 */
public class TsGameSDKApi {
    private static final String TAG = "TsGameSDKApi";
    private static TsGameSDKApi instance;

    private ReLoginCallBack reLoginCallBack;

    public static synchronized TsGameSDKApi getInstance() {
        if (instance == null) {
            instance = new TsGameSDKApi();
        }
        return instance;
    }

    /** The user agreement dialog: agreed to when the game gives its appid and appkey. */
    public void showInstructionDialog(Activity activity, String appid, String appkey, InstructionCallBack callBack) {
        Log.d(TAG, "showInstructionDialog appid=" + appid + " appkey=" + appkey);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appkey)) {
            callBack.onInstructionFailure("appid and appkey must not be empty");
        } else {
            callBack.onInstructionSuccess();
        }
    }

    public void init(Activity activity, String appid, String appkey, InitCallBack callBack) {
        Log.d(TAG, "init appid=" + appid + " appkey=" + appkey);
        SDKModel.getInstance().init = true;
        SDKModel.getInstance().isShowFloat = true;
        callBack.onInitSuccess();
    }

    public void registerReLoginCallBack(ReLoginCallBack callBack) {
        Log.d(TAG, "registerReLoginCallBack " + callBack);
        reLoginCallBack = callBack;
    }

    /** What the SDK's own switch-account button does. */
    public void switchAccount() {
        Log.d(TAG, "switchAccount");
        if (reLoginCallBack != null) {
            reLoginCallBack.onReLogin();
        }
    }

    public void login(Activity activity, LoginCallBack callBack) {
        String token = UUID.randomUUID().toString();
        Log.d(TAG, "login guest token=" + token);
        callBack.onLoginSuccess("guest", token, 0, "guest", "guest signed in");
    }

    public void pay(Activity activity, PayParams payParams, PayCallBack callBack) {
        Log.d(TAG, "pay " + new Gson().toJson(payParams));
        callBack.onPayFailure("unpaid: there is no billing here");
    }

    public void reFreshGameData(Activity activity, GameDataParams params, GameDataReFreshCallBack callBack) {
        Log.d(TAG, "reFreshGameData " + new Gson().toJson(params));
        String empty = TextUtils.isEmpty(params.username) ? "username"
                : TextUtils.isEmpty(params.token) ? "token"
                : TextUtils.isEmpty(params.role_id) ? "role_id" : null;
        if (empty != null) {
            callBack.reFreshFailure(empty + " is empty");
        } else {
            callBack.reFreshOk();
        }
    }

    /** The exit dialog, answered as its exit button would. */
    public void exit(Activity activity, int isPortrait, ExitCallBack callBack, LocalExitCallBack localExitCallBack) {
        Log.d(TAG, "exit is_portrait=" + isPortrait);
        callBack.onExit();
    }

    public void onStatResume(Activity activity) {
        Log.d(TAG, "onStatResume " + activity);
    }

    public void onStatPause(Activity activity) {
        Log.d(TAG, "onStatPause " + activity);
    }
}
