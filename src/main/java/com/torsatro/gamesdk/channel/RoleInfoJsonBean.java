/*
 * Gson fills these fields by their exact names, so the JSON keys must carry the set prefix, as in
 * "setRole_id". A key left out stays null, and the bean offers getters only.
 */
package com.torsatro.gamesdk.channel;

/**
 * The role JSON that the aggregator hands to reportRoleInfo, read by Gson.
 */
public class RoleInfoJsonBean {

    private String setUsername;
    private String setServername;
    private String setRole_id;
    private String setRole_name;
    private String setGame_level;
    private String setOp;

    public String getSetUsername() {
        return setUsername;
    }

    public String getSetServername() {
        return setServername;
    }

    public String getSetRole_id() {
        return setRole_id;
    }

    public String getSetRole_name() {
        return setRole_name;
    }

    public String getSetGame_level() {
        return setGame_level;
    }

    public String getSetOp() {
        return setOp;
    }
}
