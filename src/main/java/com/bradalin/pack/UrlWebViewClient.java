/*
 * Forwards WebView navigation, page start and finish, and load errors to one listener, which may
 * be null. With no listener, the WebView behaves as it would with a plain client. Both link-load
 * overloads end in the string version, so every API level takes the same path.
 */
package com.bradalin.pack;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebViewClient that hands link loads, page start and finish, and main-frame load errors to a
 * {@link UrlLoadListener}. Link loads are left to the listener (it usually loads the address
 * into the same WebView).
 */
public class UrlWebViewClient extends WebViewClient {

    public interface UrlLoadListener {
        void shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url);

        void onReceivedError(WebView view, String url, String errorCode);

        void onPageFinished(WebView view, String url);
    }

    /**
     * May be null; every callback checks it before use.
     */
    private final UrlLoadListener listener;

    /** The context is taken for the callers' signature; the client itself needs none. */
    public UrlWebViewClient(Context context, UrlLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the link itself.
        if (listener == null) {
            return false;
        }
        // Returning true tells the WebView not to load the link. The listener alone decides what
        // happens, so a listener that does nothing leaves the current page showing.
        listener.shouldOverrideUrlLoading(view, url);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // On API 24 and up, the WebView calls this overload instead of the string one. The
        // request's Uri is turned back into a string and handled the same way.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStarted(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    /**
     * On API 23 and up, WebViewClient's default onReceivedError(WebView, WebResourceRequest,
     * WebResourceError) calls this method for main-frame errors, so one override covers both.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (listener != null) {
            // The numeric code is passed as text, so -2 becomes "-2". The failing URL goes where
            // the listener expects the url.
            listener.onReceivedError(view, failingUrl, String.valueOf(errorCode));
        }
    }
}
