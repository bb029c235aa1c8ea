/* Stand-in for the channel's own SDK, which can't be had here (see README): only what ChannelImpl calls. */
package com.zqhy.sdk.callback;

public interface LoginCallBack {

    void onLoginSuccess(String username, String token, int code, String uid, String msg);

    void onLoginFailure(String message);

    void onLoginCancel();
}
