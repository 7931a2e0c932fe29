/*
 * Builds a pay API request on the /channels path, carrying the caller's order map.
 */
package com.bradalin.pack;

import java.util.Map;

/** Asks the pay API for the order's pay channels; it answers [{"id":..,"channel":..}, ..]. */
public class QueryChannelsRequest extends PayApiRequest {

    public QueryChannelsRequest(Map<String, String> order) {
        super("/channels", order);
    }
}
