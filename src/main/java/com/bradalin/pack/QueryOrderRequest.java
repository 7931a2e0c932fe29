/*
 * Builds a pay API request on the /order/query path, carrying the caller's order map.
 */
package com.bradalin.pack;

import java.util.Map;

/** Asks the pay API for the order's state; it answers {"play":"1"} when paid, else "0". */
public class QueryOrderRequest extends PayApiRequest {

    public QueryOrderRequest(Map<String, String> order) {
        super("/order/query", order);
    }
}
