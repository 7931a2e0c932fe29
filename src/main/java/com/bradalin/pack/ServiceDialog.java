/*
 * Shows a customer service page in a WebView dialog and bridges that page to native actions under
 * the JavaScript name WDH5. The single-argument constructor also posts a show_service event and
 * records the page change in PageTracker; the other constructor does neither. setupDialog sizes
 * the window and adds a WebViewContainer to the container found in createView. It then loads the
 * configured service URL, or a built-in fallback when none is set. Bridge methods hand AppConfig
 * values to the page, close the dialog, copy the service number and open external apps, posting UI
 * work to the Activity's UI thread.
 */
package com.bradalin.pack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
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

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.util.HashMap;
import java.util.Map;

public class ServiceDialog extends BaseDialog<ServiceDialog> {

    private RelativeLayout contentLayout;
    private WebViewContainer webView;

    public ServiceDialog(Context context) {
        super(context, false);
        // The event and the PageTracker update happen at construction, before the dialog is shown.
        // previousPage keeps whatever page was current before this one.
        Bus.getDefault().post(EventFactory.create("show_service", new HashMap<>()));
        PageTracker.previousPage = PageTracker.currentPage;
        PageTracker.currentPage = "service_view";
    }

    // The extra string arguments are not used.
    public ServiceDialog(Context context, String first, String second, String third, String fourth, String fifth) {
        super(context, false);
    }

    @Override
    public View createView() {
        @SuppressLint("InflateParams") View dialogRoot = LayoutInflater.from(context).inflate(ResourceUtil.getLayout("wd_service_dialog", context), null);
        contentLayout = (RelativeLayout) dialogRoot.findViewById(ResourceUtil.getId("rl_content", context));
        return dialogRoot;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void setupDialog() {
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        final Window window = this.getWindow();
        final Display display = window.getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = window.getAttributes();
        Point windowSize = new Point();
        display.getSize(windowSize);

        // Landscape fills 60% of the width and docks left, so 2400 pixels give 1440. Portrait
        // fills 60% of the height and docks at the bottom.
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
        contentLayout.addView(webView.getView(), params);
        webView.getWebView().getSettings().setJavaScriptEnabled(true);
        // Intercepted URLs are loaded back into the same view, so service page links stay inside
        // the dialog.
        webView.getWebView().setSdkWebViewClient(new UrlWebViewClient(context, new UrlWebViewClient.UrlLoadListener() {
            @Override
            public void shouldOverrideUrlLoading(WebView view, String url) {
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
        // TextUtils.isEmpty treats both null and an empty string as unset. In that case the
        // built-in fallback page is loaded.
        if (TextUtils.isEmpty(AppConfig.getCustomerServiceUrl())){
            webView.getWebView().loadUrl("https://res.example/web/syWeb/v1.0/index.html#/kefu");
        }else{
            webView.getWebView().loadUrl(AppConfig.getCustomerServiceUrl());
        }
    }

      /**
       * Value getters like this one run on the bridge thread and only read AppConfig, so they
       * return straight to the page without a UI-thread hop.
       */
      @JavascriptInterface
    public String agreementUrl() {

        return AppConfig.getAgreementUrl();
    }

      /**
       * Bridge calls arrive off the UI thread, so the dismiss is posted to it. The cast requires
       * the dialog's context to be an Activity.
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

      @JavascriptInterface
    public String getPrivacyUrl() {

        return AppConfig.getPrivacyUrl();
    }

    /**
     * Walks back through the page history first, so the dialog only dismisses when there is no
     * earlier page.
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
     * roleId and serverId are added only when AppConfig holds a non-empty value, so the launcher
     * gets an empty map when neither is set. The launch is posted to the UI thread.
     */
    @JavascriptInterface
    public void serviceJumpKF() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> ext = new HashMap<String, String>();
                if (!TextUtils.isEmpty(AppConfig.getRoleId())) {
                    ext.put("roleId", AppConfig.getRoleId());
                }
                if (!TextUtils.isEmpty(AppConfig.getServerId())) {
                    ext.put("serverId", AppConfig.getServerId());
                }

                CustomerServiceLauncher.launch((Activity) contextForServiceJump(ServiceDialog.this), ext);
            }
        });
    }

    /**
     * Returns the dialog's context for use inside the anonymous Runnable. The other static context
     * helpers below return the same field.
     */
    public static Context contextForServiceJump(ServiceDialog serviceDialog) {
        return serviceDialog.context;
    }

    /**
     * Builds the same map as serviceJumpKF plus one extra entry, type set to "1", before
     * launching.
     */
    @JavascriptInterface
    public void serviceJumpKFHomepage() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> ext = new HashMap<String, String>();
                ext.put("type", "1");
                if (!TextUtils.isEmpty(AppConfig.getRoleId())) {
                    ext.put("roleId", AppConfig.getRoleId());
                }
                if (!TextUtils.isEmpty(AppConfig.getServerId())) {
                    ext.put("serverId", AppConfig.getServerId());
                }
                CustomerServiceLauncher.launch((Activity) contextForHomepageJump(ServiceDialog.this), ext);
            }
        });
    }

    public static Context contextForHomepageJump(ServiceDialog serviceDialog) {
        return serviceDialog.context;
    }

    @JavascriptInterface
    public String serviceKFHomepageUrl() {
        return AppConfig.getServiceKfHomepageUrl();
    }

    @JavascriptInterface
    public String serviceKFUrl() {
        return AppConfig.getServiceKfUrl();
    }

    @JavascriptInterface
    public String serviceNumber() {
        return AppConfig.getServiceNumber();
    }

    /**
     * The clipboard is written on the calling bridge thread, and the copy is skipped when the
     * clipboard service is unavailable. The toast and the QqLauncher call are posted to the UI
     * thread and run even when the copy was skipped.
     */
    @JavascriptInterface
    public void serviceNumberCopy() {

        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", AppConfig.getServiceNumber());
        if (mClipboardManager != null) {
            mClipboardManager.setPrimaryClip(mClipData);
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(contextForToast(ServiceDialog.this), "QQ号已复制成功，正在为您打开QQ");
                QqLauncher.launch(contextForCopy(ServiceDialog.this), AppConfig.getServiceNumber());
            }
        });
    }

    public static Context contextForCopy(ServiceDialog serviceDialog) {
        return serviceDialog.context;
    }

    public static Context contextForToast(ServiceDialog serviceDialog) {
        return serviceDialog.context;
    }
}
