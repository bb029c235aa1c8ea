package com.torsatro.qcfx.common.result;

/**
 * A payment's outcome as the channel reports it to the aggregator.
 */
public class PayResult {

    public enum Type {
        SUCCESS, FAILED, CANCEL
    }

    private final Type type;

    public PayResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
