/*
 * Adds the chosen channel and its id to the order's fields and posts them to /order/create.
 */
package com.bradalin.pack;

import java.util.Map;

/** Creates the order on the pay API for one channel; it answers {"url": pay address}. */
public class CreateOrderRequest extends PayApiRequest {

    public CreateOrderRequest(Map<String, String> order, String channel, String channelId) {
        super("/order/create", order);
        // Added after the order's fields, so an order field with the same name is overwritten.
        putField("channel", channel);
        putField("channel_id", channelId);
    }
}
