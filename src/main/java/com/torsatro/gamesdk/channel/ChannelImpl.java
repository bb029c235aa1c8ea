/*
 * Bridges the host framework's Channel lifecycle to a third-party game SDK, turning its callbacks
 * into results on a ChannelCallBackListener. init must run first: it reads appid, appkey and
 * orientation from an asset file, shows the SDK's instruction dialog, and initialises the SDK only
 * after that dialog succeeds. login stores the platform token in mToken, which pay and
 * reportRoleInfo later send to the SDK. The activity lifecycle hooks manage the SDK's floating
 * window and statistics, and exit hands the quit prompt to the SDK.
 */
package com.torsatro.gamesdk.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.torsatro.qcfx.common.channel.Channel;
import com.torsatro.qcfx.common.channel.ChannelCallBackListener;
import com.torsatro.qcfx.common.result.LoginResult;
import com.torsatro.qcfx.common.result.PayResult;
import com.torsatro.qcfx.common.utils.FileUtils;
import com.torsatro.qcfx.common.utils.GsonUtils;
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
import com.zqhy.sdk.platform.TsGameSDKApi;
import com.zqhy.sdk.ui.FloatWindowManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道
 */
public class ChannelImpl extends Channel {

    /**
     * Hands the context to the base Channel; SDK setup is left to init.
     */
    public ChannelImpl(Context context) {
        super(context);
    }

    private static final String TAG = "";
    private boolean isInit = false;
    private ChannelCallBackListener mChannelCallBackListener;
    private String appid;
    private String appkey;
    /**
     * Orientation flag for the SDK's exit dialog, set from the asset in init: 1 means portrait and
     * 0 landscape.
     */
    private int is_portrait;
    /**
     * Platform login token, null until a login succeeds; pay and reportRoleInfo send whatever
     * value it holds at call time.
     */
    private String mToken;
    /**
     * Holds the last role info that the SDK accepted; it is only written on a successful refresh.
     */
    private RoleInfoJsonBean lastRoleInfo;

    @Override
    public void initChannel(String params) {

    }

    @Override
    public void init(Activity activity, HashMap<String, Object> extras, ChannelCallBackListener listener) {
        // Every later callback in this class, including those from login, pay and reportRoleInfo,
        // reports through this stored listener rather than the listener passed to those methods.
        mChannelCallBackListener = listener;
        try {
            // Reads appid, appkey and is_portrait from the asset; if the file or a key is missing,
            // the exception is only printed and init continues with whatever values the fields
            // already held.
            JSONObject channel_params = FileUtils.readAssetAsJson(activity, "qcfx_channel_params.json");
            appid=channel_params.getString("appid");
            appkey=channel_params.getString("appkey");
            // 1 为竖屏，0 为横屏
            if (channel_params.getBoolean("is_portrait"))
                is_portrait=1;
            else
                is_portrait=0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The SDK's instruction dialog gates everything else: SDK init and the relogin hook happen
        // only after the user accepts it.
        TsGameSDKApi.getInstance().showInstructionDialog(activity, appid, appkey, new InstructionCallBack() {
            @Override
            public void onInstructionSuccess() {
                TsGameSDKApi.getInstance().init(activity, appid, appkey, new InitCallBack() {
                    @Override
                    public void onInitSuccess() {
                        //不需要在init方法中调用登录！
                        mChannelCallBackListener.onInitResult(true, "");
                    }

                    @Override
                    public void onInitWarning(String s) {
                        Log.d(TAG, "onInitWarning: " + s);
                    }

                    @Override
                    public void onInitFailure(String s) { //SDK初始化失败回调
                        Log.d(TAG, "onInitFailure: " + s);
                        mChannelCallBackListener.onInitResult(false, s);
                    }
                });


                // Registered right after the init request, inside the instruction success path; an
                // account switch in the SDK is reported to the host as a logout.
                TsGameSDKApi.getInstance().registerReLoginCallBack(new ReLoginCallBack() {//切换账号回调
                    @Override
                    public void onReLogin() {
                        Log.d(TAG, "onSwitchAccount: 切换账号: ");
                        mChannelCallBackListener.onLogout();
                    }
                });


            }

            @Override
            public void onInstructionFailure(String s) {
                mChannelCallBackListener.onInitResult(false, s);
            }

            // Declining the instruction dialog finishes the activity and kills the whole process,
            // so no init result is ever reported.
            @Override
            public void onInstructionCancel() { //收到退出消息是结束程序
                // exit process
                activity.finish();
                System.exit(0);
            }
        });

    }


    @Override
    public void login(Activity activity,HashMap<String, Object> extras, ChannelCallBackListener listener) {
        TsGameSDKApi.getInstance().login(activity, new LoginCallBack() {
            @Override
            public void onLoginSuccess(String username, String token, int code, String uid, String msg) {
                // Kept so that later pay and role-report calls can pass the same token back to the
                // SDK.
                mToken = token;
                Map<String, String> map = new HashMap<>();
                map.put("username", username);
                map.put("token", token);

                // Age-limit details sent with every successful login; the values are fixed strings
                // here and are not taken from the SDK callback.
                Map<String, String> ageLimit = new HashMap<>();
                ageLimit.put("type", "3");
                ageLimit.put("value", "10");

                // The user data is a JSON object with two keys: a login as "u1" with token "abc"
                // gives username "u1" and token "abc".
                mChannelCallBackListener.onLoginResult(new LoginResult(GsonUtils.toJson(map), ageLimit));
            }

            @Override
            public void onLoginFailure(String s) {
                // Failure and cancel both map to FAILED, so the host cannot tell them apart, and
                // the SDK's message is dropped.
                mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.FAILED));
            }

            @Override
            public void onLoginCancel() {
                mChannelCallBackListener.onLoginResult(new LoginResult(LoginResult.Type.FAILED));
            }

        });
    }


    @Override
    public void logout(Activity activity, ChannelCallBackListener listener) {

    }


    @Override
    public void pay(Activity activity, String json, ChannelCallBackListener listener) {
        // The order JSON is mapped field by field onto PayParams; a null or unparsable json makes
        // this method throw before the SDK is called.
        OrderJsonBean orderJsonBean = new Gson().fromJson(json, OrderJsonBean.class);
        PayParams payParams = new PayParams();
        payParams.extendsinfo = orderJsonBean.getExtendsinfo();
        payParams.username = orderJsonBean.getUsername();
        // The token comes from the last login, not from the order JSON.
        payParams.token = mToken;
        // The amount arrives as a string and is parsed here, so "6.00" becomes 6.0f; a non-numeric
        // amount throws NumberFormatException from pay.
        payParams.amount = Float.parseFloat(orderJsonBean.getAmount());
        payParams.role_id = orderJsonBean.getRole_id();
        payParams.role_name = orderJsonBean.getRole_name();
        payParams.product_name = orderJsonBean.getProduct_name();
        payParams.servername = orderJsonBean.getServername();
        payParams.out_trade_no = orderJsonBean.getOut_trade_no();
        payParams.sign = orderJsonBean.getSign();
        TsGameSDKApi.getInstance().pay(activity, payParams, new PayCallBack() {
            @Override
            public void onPaySuccess(String s) {
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.SUCCESS));
            }

            @Override
            public void onPayFailure(String s) {
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.FAILED));
            }

            @Override
            public void onPayCancel() {
                mChannelCallBackListener.onPayResult(new PayResult(PayResult.Type.CANCEL));
            }
        });
    }


    @Override
    public void reportRoleInfo(Activity activity, String json, ChannelCallBackListener listener) {
        Log.d(TAG, "reportRoleInfo: " + json);
        // Role fields are read through the bean's getSet... getters and copied onto the SDK's
        // game-data parameters one to one.
        RoleInfoJsonBean roleInfoBean = new Gson().fromJson(json, RoleInfoJsonBean.class);
        GameDataParams gameDataParams = new GameDataParams();
        gameDataParams.setUsername(roleInfoBean.getSetUsername());
        gameDataParams.setToken(mToken);//平台登录令牌
        gameDataParams.setServername(roleInfoBean.getSetServername());
        gameDataParams.setRole_id(roleInfoBean.getSetRole_id());
        gameDataParams.setRole_name(roleInfoBean.getSetRole_name());
        gameDataParams.setGame_level(roleInfoBean.getSetGame_level());
        gameDataParams.setOp(roleInfoBean.getSetOp());

        TsGameSDKApi.getInstance().reFreshGameData(activity, gameDataParams, new GameDataReFreshCallBack() {
            @Override
            public void reFreshOk() {
                Log.d(TAG, "");
                mChannelCallBackListener.onReportRoleInfo(true, "");
                // Updated only after the SDK confirms the refresh, so a failed report keeps the
                // previous role.
                lastRoleInfo = roleInfoBean;
            }

            @Override
            public void reFreshFailure(String errorMessage) {
                Log.d(TAG, "" + errorMessage);
                mChannelCallBackListener.onReportRoleInfo(false, errorMessage);
            }
        });
    }

    /**
     * 退出SDK
     *
     * @param activity
     * @param keyCode
     * @param event
     * @param listener
     */
    @Override
    public void exit(final Activity activity, int keyCode, KeyEvent event, ChannelCallBackListener listener) {

        // The SDK shows its own exit prompt, using the orientation flag from init; keyCode and
        // event are not used.
        TsGameSDKApi.getInstance().exit(activity, is_portrait, new ExitCallBack() {
            @Override
            public void onExit() {
                // Confirming exit ends the activity and the process; cancel and continue-game
                // leave the game running and report nothing.
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onContinueGame() {

            }
        }, (LocalExitCallBack) null);

    }

    @Override
    public boolean isNeedUploadRealNameInfo() {
        // Tells the host that this channel needs no separate real-name upload.
        return false;
    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);

        // The floating window is only touched once SDKModel reports the SDK as initialised;
        // afterwards each resume either creates and shows it or destroys it, depending on the
        // SDK's show flag.
        if (SDKModel.getInstance().isInit()) {
            if (SDKModel.getInstance().isIsShowFloat()) {
                //初始化
                FloatWindowManager.getInstance(activity).createFloat();
                //设置浮标可见
                FloatWindowManager.getInstance(activity).showFloat();
            } else {
                //回收
                FloatWindowManager.getInstance(activity).destroyFloat(activity);
            }
        }
        // Statistics resume runs on every resume, whether or not the SDK is initialised; onPause
        // calls the matching pause.
        TsGameSDKApi.getInstance().onStatResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);

        TsGameSDKApi.getInstance().onStatPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        // Stopping only hides the float; it is recreated or destroyed on the next resume.
        if (SDKModel.getInstance().isInit()) {
            //活动不可见
            FloatWindowManager.getInstance(activity).hideFloat();
        }
    }


    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Releases the float with the activity, again only if the SDK finished init.
        if (SDKModel.getInstance().isInit()) {
            //回收
            FloatWindowManager.getInstance(activity).destroyFloat(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public String getSdkPlatform(Context context) {
        // Fixed platform identifier reported to the host, whatever the context.
        return "tianshengyouxi1";
    }
}
