package com.torsatro.gamesdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.KeyEvent;

import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.model.PayParams;
import com.zqhy.sdk.platform.TsGameSDKApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ChannelImplTest {
    /**
     * The %s takes the role id, so one template serves both the valid report and the empty-id
     * report.
     */
    private static final String ROLE = "{\"setUsername\":\"u1\",\"setServername\":\"s1\",\"setRole_id\":\"%s\",\"setRole_name\":\"Hero\",\"setGame_level\":\"3\",\"setOp\":\"1\"}";
    /**
     * amount is the string 6.5 here, while the pay log expects it as a number.
     */
    private static final String ORDER = "{\"extendsinfo\":\"e\",\"username\":\"u1\",\"amount\":\"6.5\",\"role_id\":\"r1\","
            + "\"role_name\":\"Hero\",\"product_name\":\"gems\",\"servername\":\"s1\",\"out_trade_no\":\"o1\",\"sign\":\"g\"}";

    /**
     * A new instance is made for each test, so the listener's lines hold only that test's calls.
     */
    private final ChannelStart.PrintingListener listener = new ChannelStart.PrintingListener();
    private final HashMap<String, Object> extras = new HashMap<>();
    private Activity activity;
    private ChannelImpl channel;

    @Before
    public void initChannel() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        channel = new ChannelImpl(activity);
        channel.init(activity, extras, listener);
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private String login() throws Exception {
        channel.login(activity, extras, listener);
        // Splitting into at most four parts keeps the spaces of the age-limit map text in the last
        // part: name, type, account JSON, map.
        String[] result = listener.lines.get(listener.lines.size() - 1).split(" ", 4);
        assertEquals("SUCCESS", result[1]);
        // The age limit reaches the listener as a Map's toString, with type 3 and value 10.
        assertEquals("{type=3, value=10}", result[3]);
        JSONObject account = new JSONObject(result[2]);
        assertEquals("guest", account.getString("username"));
        return account.getString("token");
    }

    @Test
    public void initReadsTheAssetParams() {
        assertEquals(List.of("onInitResult true "), listener.lines);
        // The SDK logs the appid and appkey that init read from the channel's asset params.
        assertTrue(logs("TsGameSDKApi").contains("init appid=100001 appkey=replace-with-the-channel-appkey"));
    }

    @Test
    public void initWithoutParamsFails() {
        ChannelStart.PrintingListener other = new ChannelStart.PrintingListener();
        // an Activity that is not attached has no assets, so appid and appkey stay empty
        new ChannelImpl(activity).init(new Activity(), extras, other);
        assertEquals(List.of("onInitResult false appid and appkey must not be empty"), other.lines);
    }

    @Test
    public void loginHandsOnTheAccountAndAgeLimit() throws Exception {
        assertFalse(login().isEmpty());
    }

    @Test
    public void reportRoleInfoHandsOnTheServerAndNeedsTheRoleId() throws Exception {
        String token = login();
        channel.reportRoleInfo(activity, String.format(ROLE, "r1"), listener);
        channel.reportRoleInfo(activity, String.format(ROLE, ""), listener);
        // subList(2, 4) skips the init and login lines. A report with an empty role id is refused,
        // not forwarded.
        assertEquals(List.of("onReportRoleInfo true ", "onReportRoleInfo false role_id is empty"),
                listener.lines.subList(2, 4));
        // The refreshed data carries the login token and drops the set prefix from the role keys.
        assertTrue(logs("TsGameSDKApi").contains("reFreshGameData {\"username\":\"u1\",\"token\":\"" + token
                + "\",\"servername\":\"s1\",\"role_id\":\"r1\",\"role_name\":\"Hero\",\"game_level\":\"3\",\"op\":\"1\"}"));
    }

    @Test
    public void payHandsOnTheOrderAndReportsUnpaid() throws Exception {
        String token = login();
        channel.pay(activity, ORDER, listener);
        // With the SDK's own pay, the outcome line after init and login reads FAILED.
        assertEquals("onPayResult FAILED", listener.lines.get(2));
        assertTrue(logs("TsGameSDKApi").contains("pay {\"extendsinfo\":\"e\",\"username\":\"u1\",\"token\":\"" + token
                + "\",\"amount\":6.5,\"role_id\":\"r1\",\"role_name\":\"Hero\",\"product_name\":\"gems\","
                + "\"servername\":\"s1\",\"out_trade_no\":\"o1\",\"sign\":\"g\"}"));
    }

    @Test
    public void paidOrderReportsSuccess() {
        // The stub in the SDK's instance field answers success at once. Resetting the field to
        // null in finally keeps the stub out of other tests.
        ReflectionHelpers.setStaticField(TsGameSDKApi.class, "instance", new TsGameSDKApi() {
            @Override
            public void pay(Activity activity, PayParams payParams, PayCallBack callBack) {
                callBack.onPaySuccess("paid");
            }
        });
        try {
            channel.pay(activity, ORDER, listener);
        } finally {
            ReflectionHelpers.setStaticField(TsGameSDKApi.class, "instance", null);
        }
        assertEquals("onPayResult SUCCESS", listener.lines.get(1));
    }

    @Test
    public void switchAccountLogsOut() {
        // A switch started from the SDK reaches the channel's listener as a logout.
        TsGameSDKApi.getInstance().switchAccount();
        assertEquals("onLogout", listener.lines.get(1));
    }

    @Test
    public void lifecycleDrivesTheFloatWindowAndStats() {
        channel.onResume(activity);
        channel.onPause(activity);
        channel.onStop(activity);
        channel.onDestroy(activity);
        // Across the four lifecycle calls, the float window must be created, shown, hidden and
        // destroyed in this order.
        assertEquals(List.of("createFloat", "showFloat", "hideFloat", "destroyFloat " + activity), logs("FloatWindowManager"));
        assertTrue(logs("TsGameSDKApi").containsAll(List.of("onStatResume " + activity, "onStatPause " + activity)));
    }

    @Test
    public void exitFinishesTheActivityAndEndsTheProcess() {
        SecurityManager previous = System.getSecurityManager();
        // This security manager turns System.exit into a SecurityException that carries the
        // status, so the test survives and can check for exit 0. checkPermission allows everything
        // else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            channel.exit(activity, KeyEvent.KEYCODE_BACK, null, listener);
            fail("the process did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // exit also finishes the Activity before ending the process.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void platformNeedsNoRealNameInfo() {
        assertEquals("tianshengyouxi1", channel.getSdkPlatform(activity));
        assertFalse(channel.isNeedUploadRealNameInfo());
    }
}
