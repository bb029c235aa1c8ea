/* Stand-in for the channel's own SDK, which can't be had here (see README): only what ChannelImpl calls. */
package com.zqhy.sdk.callback;

public interface GameDataReFreshCallBack {

    void reFreshOk();

    void reFreshFailure(String errorMessage);
}
