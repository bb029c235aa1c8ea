/*
 * Gson fills these fields by matching each private field's name to a JSON key, so renaming a field
 * breaks the mapping. Keys missing from the JSON leave their fields null. Every value is a String,
 * amount included, and the bean offers getters only.
 */
package com.torsatro.gamesdk.channel;

/**
 * The order JSON that the aggregator hands to pay, read by Gson.
 */
public class OrderJsonBean {

    private String extendsinfo;
    private String username;
    private String amount;
    private String role_id;
    private String role_name;
    private String product_name;
    private String servername;
    private String out_trade_no;
    private String sign;

    public String getExtendsinfo() {
        return extendsinfo;
    }

    public String getUsername() {
        return username;
    }

    public String getAmount() {
        return amount;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getServername() {
        return servername;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSign() {
        return sign;
    }
}
