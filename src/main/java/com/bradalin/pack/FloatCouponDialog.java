/*
 * Shows a WebView dialog that takes 60% of one screen dimension, loads a page whose URL is built
 * from AppConfig values, and exposes itself to that page's JavaScript under the name WDH5.
 * createView inflates the layout and finds the content container. setupDialog then sizes the
 * window and adds a WebViewContainer to that container, so createView must run first. The page can
 * close the dialog through dialogDismiss or through the container's close listener. Back presses
 * walk the page history before closing, and every close path ends in dismiss, which destroys the
 * WebView.
 */
package com.bradalin.pack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class FloatCouponDialog extends BaseDialog<FloatCouponDialog> {
    private RelativeLayout contentLayout;
    private WebViewContainer webView;

    public FloatCouponDialog(Context context) {
        super(context, false);
    }

    @Override
    public View createView() {
        @SuppressLint("InflateParams") View dialogRoot = LayoutInflater.from(context).inflate(ResourceUtil.getLayout("wd_float_coupon_dialog", context), null);
        contentLayout = (RelativeLayout) dialogRoot.findViewById(ResourceUtil.getId("rl_content", context));
        return dialogRoot;
    }

    @Override
    public void setupDialog() {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        final Window window = this.getWindow();
        final Display display = window.getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = window.getAttributes();
        Point windowSize = new Point();
        display.getSize(windowSize);

        // Orientation is read from the system-wide configuration, not from this context. Landscape
        // sets only the width: a display 1920 pixels wide gives 1152, and the dialog docks left.
        // Portrait sets only the height and docks the dialog at the bottom. In both cases the
        // other dimension keeps whatever the window attributes already held.
        if (Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = (int) (windowSize.x * 0.6);
            lp.gravity = Gravity.LEFT;
        } else {
            lp.height = (int) (windowSize.y * 0.6);
            lp.gravity = Gravity.BOTTOM;
        }

        lp.dimAmount = 0.5f;  //周围颜色的暗淡程度
        window.setAttributes(lp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        webView = new WebViewContainer(context);
        webView.getWebView().getSettings().setJavaScriptEnabled(true);
        // 4.添加js交互接口类，并起别名 WDH5。
        webView.getWebView().addJavascriptInterface(FloatCouponDialog.this, "WDH5");
        // 5.拦截url跳转
        webView.getWebView().setSdkWebViewClient(new UrlWebViewClient(context, new UrlWebViewClient.UrlLoadListener() {
            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {
                // Each intercepted URL is loaded into the same view, so navigation stays inside
                // the dialog.
                view.loadUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, String url, String errorCode) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        }));
        webView.getWebView().addJavascriptInterface(this, "WDH5");
        webView.setCloseListener(new WebViewContainer.CloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        contentLayout.addView(webView.getView(), params);
        String url = AppConfig.getBaseUrl() + "?pid=" + AppConfig.getPid() + "&gid=" + AppConfig.getGid() + "&client=" + "android" + "&access_token=" + AppConfig.getAccessToken();
        webView.loadUrl(url);
    }

    /**
     * Page JavaScript calls this off the UI thread, so the dismiss is posted to the UI thread. The
     * cast requires the dialog's context to be an Activity.
     */
    @JavascriptInterface
    public void dialogDismiss() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    @JavascriptInterface
    public String getAppKey() {
        return AppConfig.getAppKey();
    }

    /**
     * Steps back through the page's history first and only closes the dialog once there is nothing
     * to go back to.
     */
    @Override
    public void onBackPressed() {
        if (webView != null
                && webView.getWebView() != null
                && webView.getWebView().canGoBack()){
            webView.getWebView().goBack();
            return;
        }
        dismiss();
    }

    /**
     * The WebView is destroyed after the dialog closes and cannot load again. setupDialog is the
     * only place a new container is created.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        webView.destroy();
    }
}
