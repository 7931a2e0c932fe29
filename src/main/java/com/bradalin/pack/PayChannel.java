/*
 * Immutable pair of the pay API's id for a channel and its channel code; codes other than the two
 * constants are allowed.
 */
package com.bradalin.pack;

/** A pay channel offered by the pay API: its id there and its channel code (1 WeChat, 2 Alipay). */
public class PayChannel {

    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_ALIPAY = 2;

    private final int id;
    private final int channel;

    public PayChannel(int id, int channel) {
        this.id = id;
        this.channel = channel;
    }

    public int getId() {
        return id;
    }

    public int getChannel() {
        return channel;
    }
}
