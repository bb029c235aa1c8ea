package com.torsatro.qcfx.common.result;

import java.util.Map;

/**
 * A login's outcome: on success the channel's account as a JSON string and the age limit
 * (its "type" and "value"); otherwise only the type.
 */
public class LoginResult {

    public enum Type {
        SUCCESS, FAILED
    }

    private final Type type;
    private final String json;
    private final Map<String, String> ageLimit;

    public LoginResult(String json, Map<String, String> ageLimit) {
        this.type = Type.SUCCESS;
        this.json = json;
        this.ageLimit = ageLimit;
    }

    public LoginResult(Type type) {
        this.type = type;
        this.json = null;
        this.ageLimit = null;
    }

    public Type getType() {
        return type;
    }

    public String getJson() {
        return json;
    }

    public Map<String, String> getAgeLimit() {
        return ageLimit;
    }
}
