/* Stand-in for the channel's own SDK, which can't be had here (see README): only what ChannelImpl calls. */
package com.zqhy.sdk.model;

public class PayParams {
    public String extendsinfo;
    public String username;
    public String token;
    public float amount;
    public String role_id;
    public String role_name;
    public String product_name;
    public String servername;
    public String out_trade_no;
    public String sign;
}
