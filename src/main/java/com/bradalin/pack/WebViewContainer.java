/*
 * Owns a FrameLayout that holds one WebView, and controls that WebView's lifetime. The constructor
 * gives the view a default client and a chrome client that passes window.close() to whichever
 * close listener is set at that moment. Callers add getView() to a layout, load pages, and call
 * destroy() when done. After that, loadUrl and destroy do nothing and getWebView returns null.
 */
package com.bradalin.pack;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * Holds the WebView that the SDK's H5 dialogs show. Pages load inside the view (a plain
 * WebViewClient until the dialog sets its own), and a page closing its window (window.close())
 * reaches the {@link CloseListener}.
 */
public class WebViewContainer {

    public interface CloseListener {
        void onClose();
    }

    /** The SDK's WebView: takes the SDK's own client. */
    public static class SdkWebView extends WebView {

        public SdkWebView(Context context) {
            super(context);
        }

        public void setSdkWebViewClient(UrlWebViewClient client) {
            setWebViewClient(client);
        }
    }

    private final FrameLayout containerView;
    private SdkWebView webView;
    private CloseListener closeListener;

    public WebViewContainer(Context context) {
        containerView = new FrameLayout(context);
        webView = new SdkWebView(context);
        // A default WebViewClient keeps link loads inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
                // The listener is read when the page closes, so setCloseListener may be called
                // after construction. A null listener means the close is ignored.
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        containerView.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The WebView, or null after {@link #destroy()}. */
    public SdkWebView getWebView() {
        return webView;
    }

    /** The view to add to a layout; it holds the WebView. */
    public View getView() {
        return containerView;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /** Stops and releases the WebView; later calls do nothing. */
    public void destroy() {
        if (webView == null) {
            return;
        }
        // The listener is dropped first, so a close that arrives during teardown reaches no one.
        closeListener = null;
        // The WebView is detached before stopLoading and destroy, so the container never holds a
        // destroyed view.
        containerView.removeView(webView);
        webView.stopLoading();
        webView.destroy();
        // Setting the field to null marks the container as destroyed; the null checks in loadUrl
        // and destroy rely on it.
        webView = null;
    }
}
