/*
 * Immutable result message, built only through the create factories, that carries an int code and
 * a text.
 */
package com.bradalin.pack;

/**
 * The pay result that the SDK posts on the event bus: {@link #CODE_SUCCESS} for a paid order,
 * otherwise an error code (104 Alipay failure, 105 cancelled, 108 unknown outcome).
 */
public class BusMessage {

    /**
     * Zero marks success; any other value is an error code, which the one-argument create never
     * produces.
     */
    public static final int CODE_SUCCESS = 0;

    private final int code;
    private final String msg;

    private BusMessage(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static BusMessage create(int code, String msg) {
        return new BusMessage(code, msg);
    }

    /** A success message. */
    public static BusMessage create(String msg) {
        return new BusMessage(CODE_SUCCESS, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Prints both values, for logging.
        return "BusMessage{code=" + code + ", msg=" + msg + "}";
    }
}
