/*
 * Base of the pay API calls. A subclass passes its path and the parsed order and adds fields with
 * putField, and HttpManager reads getUrl and getBody when it sends. Fields keep their insertion
 * order, and the address is looked up at each getUrl call rather than fixed at construction.
 */
package com.bradalin.pack;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form-encoded POST to one path of the pay API, whose base address is
 * {@link AppConfig#getPayApiUrl()}. The fields are the order's fields plus any the subclass adds.
 */
public abstract class PayApiRequest {

    private final String path;
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    protected PayApiRequest(String path, Map<String, String> order) {
        this.path = path;
        // A null order leaves only the subclass's own fields.
        if (order != null) {
            fields.putAll(order);
        }
    }

    protected void putField(String name, String value) {
        fields.put(name, value);
    }

    /** The request's address: the pay API's address and the path. */
    public String getUrl() {
        return AppConfig.getPayApiUrl() + path;
    }

    /**
     * The form body. The order's values arrive URL-encoded (as in the order string), so each value
     * is decoded once, where it is well-formed, and encoded again; the server reads the plain value.
     */
    public String getBody() {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // Fields with null values are left out of the body entirely.
            if (field.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            // For example, "a%20b" decodes to "a b" and encodes to "a+b". A value with a broken
            // escape such as "%zz" is kept as it is and encodes to "%25zz". Decoding also turns
            // '+' into a space.
            body.append(encode(field.getKey())).append('=').append(encode(plain(field.getValue())));
        }
        return body.toString();
    }

    private static String plain(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException e) {
            return value;
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch does not occur in practice.
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
