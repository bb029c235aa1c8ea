/* Stand-in for the channel's own SDK, which can't be had here (see README): only what ChannelImpl calls. */
package com.zqhy.sdk.model;

/** What the SDK knows of itself: set by its init. */
public class SDKModel {
    private static final SDKModel INSTANCE = new SDKModel();

    public boolean init;
    public boolean isShowFloat;

    public static SDKModel getInstance() {
        return INSTANCE;
    }

    public boolean isInit() {
        return init;
    }

    public boolean isIsShowFloat() {
        return isShowFloat;
    }
}
