/*
 * Runs each request on a pooled worker thread. execute posts the form body and reads the status
 * and text; request turns a non-2xx status or any exception into an error; deliver hands the
 * outcome to the callback through a main-thread Handler. Callbacks therefore never run on the
 * worker thread, and onFinished follows every outcome. Requests are independent and may finish in
 * any order.
 */
package com.bradalin.pack;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends the pay API's requests with HttpURLConnection on a background thread and delivers each
 * result on the main thread.
 */
public class HttpManager {

    private static final String TAG = "HttpManager";
    /**
     * Used for both the connect and the read timeout, so a request may wait about 15 seconds to
     * connect and then up to 15 seconds between reads. A timeout reaches the callback as onError.
     */
    private static final int TIMEOUT_MS = 15 * 1000;

    private static volatile HttpManager instance;

    /**
     * A cached pool starts threads as needed and reuses idle ones, so concurrent requests never
     * wait for each other. Daemon threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "wd-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the request. On the main thread the callback then gets onSuccess for an HTTP 2xx
     * answer, or onError(exception, false) for no answer or another status; then onFinished.
     */
    public void request(final PayApiRequest request, final HttpCallback.ResponseCallback<HttpResponse> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                Throwable error = null;
                try {
                    // execute returns a response for any status, so this check is what turns a 404
                    // or a 500 into an error. Its message carries the code and the body, for
                    // example "HTTP 500: …".
                    response = execute(request);
                    if (response.code < 200 || response.code >= 300) {
                        error = new IOException("HTTP " + response.code + ": " + response.data);
                    }
                } catch (Exception e) {
                    // Any exception, including a malformed address or a timeout, ends as onError
                    // with no response.
                    error = e;
                }
                deliver(callback, response, error);
            }
        });
    }

    private void deliver(final HttpCallback.ResponseCallback<HttpResponse> callback,
                         final HttpResponse response, final Throwable error) {
        // Without a callback the result is dropped, although the request has still been sent.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (error != null) {
                        Log.w(TAG, "request failed", error);
                        callback.onError(error, false);
                    } else {
                        try {
                            // onSuccess has its own try, so a RuntimeException thrown from it
                            // becomes onError(e, true). Errors other than RuntimeException pass
                            // on, but the finally block still calls onFinished.
                            callback.onSuccess(response);
                        } catch (RuntimeException e) {
                            Log.w(TAG, "onSuccess failed", e);
                            callback.onError(e, true);
                        }
                    }
                } finally {
                    // The finally block runs onFinished even when onError itself throws.
                    callback.onFinished();
                }
            }
        });
    }

    private static HttpResponse execute(PayApiRequest request) throws IOException {
        // The body is converted to UTF-8 bytes first because the fixed length below must count
        // bytes, not characters: "é" is one char but two bytes.
        byte[] body = request.getBody().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Fixed-length streaming sends the body with a Content-Length header instead of
            // chunked encoding, without the connection buffering it.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            // For status 400 and above the body is on the error stream, and getInputStream would
            // throw; reading the error stream lets a failure's body reach the error message.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(code, readText(in));
        } finally {
            // disconnect runs once the body is read or after a failure, releasing the connection.
            connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            // getErrorStream can return null when there is no body, which gives empty text.
            return "";
        }
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // Bytes are gathered in full before decoding, so a multi-byte UTF-8 character split
            // across two reads still decodes correctly.
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
