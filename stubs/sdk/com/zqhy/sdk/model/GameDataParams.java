/* Stand-in for the channel's own SDK, which can't be had here (see README): only what ChannelImpl calls. */
package com.zqhy.sdk.model;

/**
 * Public fields, each set by a plain setter that does no check.
 */
public class GameDataParams {
    public String username;
    public String token;
    public String servername;
    public String role_id;
    public String role_name;
    public String game_level;
    public String op;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setGame_level(String game_level) {
        this.game_level = game_level;
    }

    public void setOp(String op) {
        this.op = op;
    }
}
