/*
 * Parses an order string into an ordered map without decoding anything; PayApiRequest decodes the
 * values later.
 */
package com.bradalin.pack;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reads the game's order string "k=v&k=v". */
public class OrderParser {

    /**
     * Splits the order string into its fields, in order. Values stay URL-encoded as given; a key
     * without "=" gets an empty value and empty parts are skipped. Null gives an empty map.
     */
    public static Map<String, String> parse(String order) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (order == null) {
            return fields;
        }
        for (String part : order.split("&")) {
            if (part.length() == 0) {
                continue;
            }
            // For example, "a=1&b&=x&c=2=3" gives a→"1", b→"" and c→"2=3"; "=x" has an empty key
            // and is dropped. A repeated key keeps its later value.
            int eq = part.indexOf('=');
            if (eq < 0) {
                fields.put(part, "");
            } else if (eq > 0) {
                fields.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        return fields;
    }
}
