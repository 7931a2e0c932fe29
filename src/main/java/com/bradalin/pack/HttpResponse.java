/*
 * Immutable pair of status code and body text that HttpManager hands to onSuccess.
 */
package com.bradalin.pack;

/** An HTTP answer: its status code and its body as text. */
public class HttpResponse {

    public final int code;
    public final String data;

    public HttpResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }
}
