/*
 * Shows a payment dialog for one order string: it parses the order parameters, fills the goods and
 * price views, and fetches the pay channels from the server into a list adapter. The pay button
 * saves the order parameters and asks the server to create an order for the selected channel. If
 * the returned url starts with "weixin" it is opened by an intent; if it contains "alipay" it is
 * loaded in an embedded WebView, where Alipay's PayTask intercepts it. Either path ends in an
 * order-status query, which is retried once a second later before the user is told it failed.
 * Results go out on the event bus, and dismiss clears the pending handler tasks and unregisters
 * from the bus.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setupDialog reads every view field that createView assigns, so createView must run first.
 */
public class PayDialog extends BaseDialog<PayDialog> {

    private RelativeLayout closeLayout;
    private TextView goodsNameView;
    private TextView moneyView;

    private Button payButton;
    private PayChannelAdapter channelAdapter;

    private WebView zfbWebView;
    private ListView paymentListView;

    private String goodsName;
    private String amount;

    private Activity activity;

    /**
     * Runs the delayed steps on the main thread: the two-second flag reset, the one-second status
     * retry and the work from Alipay callbacks. dismiss clears everything queued here.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed to startActivityForResult in openPayIntent and matched in onPayEvent; events carrying
     * any other request code are ignored.
     */
    private static final int REQUEST_CODE_WECHAT = 1992;

    private static final String WECHAT_PACKAGE_NAME = "com.tencent.mm";
    private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    private String orderInfo = null;
    /**
     * Filled once by setupDialog from orderInfo, and every request in this class is built from it,
     * so none of them may run before setupDialog.
     */
    private Map<String, String> orderParams= null;
    private JSONArray payChannels = null;
    private RelativeLayout discountLayout;
    private TextView totalPriceView;
    private TextView discountPriceView;
    private TextView originalPriceView;
    private TextView discountView;
    private LinearLayout wayLayout;

    private int payCounter = 0;

    /**
     * Allows one delayed retry of the status query per pay click. The pay button clears it, and
     * the first "not paid" answer sets it.
     */
    private boolean isRechecking = false;

    public PayDialog(Activity activity, String orderInfo) {
        super(activity, false);
        this.activity = activity;
        this.orderInfo = orderInfo;
        // Registering here is what lets onPayEvent be delivered; only dismiss unregisters.
        Bus.getDefault().register(this);
    }

    @BusReceiver(mode = Bus.EventMode.Main)
    public void onPayEvent(PayResultEvent event) {
        if (event.getRequestCode() == REQUEST_CODE_WECHAT) {
            queryOrderStatus();
        }
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("wd_pay_dialog", context), null);
        closeLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("close_rl", context));
        goodsNameView = (TextView) view.findViewById(ResourceUtil.getId("goods_name_tv", context));
        moneyView = (TextView) view.findViewById(ResourceUtil.getId("money_tv", context));
        paymentListView = (ListView) view.findViewById(ResourceUtil.getId("lv_payment_methods", context));
        payButton = (Button) view.findViewById(ResourceUtil.getId("pay_btn", context));
        wayLayout = (LinearLayout) view.findViewById(ResourceUtil.getId("way_ll", context));
        zfbWebView = (WebView) view.findViewById(ResourceUtil.getId("zfb_wv", context));

        // intDiscountType值为0表示没有折扣
        discountLayout = (RelativeLayout) view.findViewById(ResourceUtil.getId("rl_discount", context));
        totalPriceView = (TextView) view.findViewById(ResourceUtil.getId("tv_total_price", context));
        discountPriceView = (TextView) view.findViewById(ResourceUtil.getId("tv_discount_price", context));
        originalPriceView = (TextView) view.findViewById(ResourceUtil.getId("tv_original_price", context));
        discountView = (TextView) view.findViewById(ResourceUtil.getId("tv_discount", context));
        return view;
    }

    @Override
    public void setupDialog() {
        // With both off, the dialog closes only through the close button's confirm or a code path
        // that calls dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Clears the static flag, which a dismissed dialog can leave set to true when its pending
        // reset is dropped.
        setPaying(false);
        wayLayout.setVisibility(View.VISIBLE); // 是否显示支付方式
        zfbWebView.setVisibility(View.GONE); // 是否显示支付宝WebView
        orderParams = OrderParser.parse(orderInfo);
        // goods_name and strDiscountType must be present: URLDecoder.decode reads the string's
        // length, so a missing key throws here.
        goodsName = URLDecoder.decode(orderParams.get("goods_name"));
        amount = orderParams.get("amt");
        String totalPrice = orderParams.get("floatTotalAmt");
        String discountPrice = orderParams.get("floatDiscountAmt");
        String discountName = URLDecoder.decode(orderParams.get("strDiscountType"));
        String intDiscount = orderParams.get("intDiscountType");

        // intDiscountType值为0时不显示折扣
        discountLayout.setVisibility("0".equals(intDiscount) ? View.GONE : View.VISIBLE);

        // The adapter starts empty and queryPayChannels fills it later. Until a channel is
        // selected, createOrder returns without sending anything.
        channelAdapter = new PayChannelAdapter(context, new ArrayList<PayChannel>());
        paymentListView.setAdapter(channelAdapter);

        // The request is asynchronous; the text set below does not wait for it.
        queryPayChannels();

        goodsNameView.setText(goodsName);
        // Concatenating with "" turns a missing amt into the text "null" rather than throwing.
        moneyView.setText(amount + "");
        totalPriceView.setText(amount + "");
        discountView.setText(discountName + "");
        originalPriceView.setText(activity.getString(ResourceUtil.getStringId("wd_money_symbol", activity)) + totalPrice);
        // The discount is shown as a minus sign, then the currency symbol string, then the value:
        // "5.00" appears as "-", the symbol, "5.00".
        discountPriceView.setText("-" + activity.getString(ResourceUtil.getStringId("wd_money_symbol", activity)) + discountPrice);

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming posts code 105 and closes the dialog; cancelling leaves it open.
                ToastUtil.show(activity, "亲爱的玩家，您确定取消支付吗？", true, new DialogListeners.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Bus.getDefault().post(BusMessage.create(105, "user cancel pay."));
                        dismiss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag only blocks clicks for two seconds, whether or not the order request
                // has finished. A second click at 1.5 s shows the toast; a third at 2.5 s sends
                // another order request.
                if (!isPaying()) {
                    setPaying(true);
                    createOrder();
                    // 设置状态，防止连续点击重复下单

                    isRechecking = false;

                    // 两秒后更新支付状态
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setPaying(false);
                        }
                    }, 2 * 1000);
                } else {
                    ToastUtil.show(activity, "支付进行中，请稍后");
                }
            }
        });
    }

    /**
     * Static, so one flag is shared by every PayDialog instance. It is set by the pay button,
     * cleared two seconds later by a posted Runnable, and cleared again in setupDialog. isPaying()
     * reads it without the lock.
     */
    private static boolean isPaying = false;
    /**
     * Static and synchronized, so the lock is on the class and the flag is shared by every dialog.
     */
    public static synchronized void setPaying(boolean paying) {
        isPaying = paying;
    }
    public static boolean isPaying() {
        return isPaying;
    }

    private void queryPayChannels() {
        QueryChannelsRequest request = new QueryChannelsRequest(orderParams);
        // The response body must be a JSON array. Each element gives its "id" and "channel" as
        // ints, and optInt yields 0 when a key is missing. A body that is not an array throws
        // JSONException and shows the failure toast.
        HttpManager.getInstance().request(request, new HttpCallback.ResponseCallback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    payChannels = new JSONArray(result.data);
                    // An empty list leaves the adapter with the empty list set in setupDialog.
                    if (payChannels == null || payChannels.length() == 0) {
                        return;
                    }
                    List<PayChannel> channels = new ArrayList<PayChannel>();
                    for (int i = 0; i < payChannels.length(); i++) {
                        JSONObject channelJsonObject = payChannels.getJSONObject(i);
                        int channelId = channelJsonObject.optInt("id");
                        int channelCode = channelJsonObject.optInt("channel");
                        channels.add(new PayChannel(channelId, channelCode));
                    }
                    // Replaces the adapter's channel list in one call, after the whole array has
                    // parsed.
                    channelAdapter.setChannels(channels);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(activity, "获取支付方式失败，请重新支付哟。");
                }
            }

            @Override
            public void onError(Throwable exception, boolean isOnCallback) {
                ToastUtil.show(activity, "获取支付方式失败，请重新支付哟。");
            }

            @Override
            public void onCancelled(HttpCallback.CancelInfo cancelInfo) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the create-order request for the selected channel and routes the returned url to the
     * matching payment path; nothing happens when no channel is selected.
     */
    private void createOrder() {
        try {
            final PayChannel channel = channelAdapter.getSelectedChannel();
            if (channel == null) {
                return;
            }
            // 保存支付信息
            saveOrderParams();

            final int channelId = channel.getId();

            // The channel code and id are sent as decimal strings.
            CreateOrderRequest request = new CreateOrderRequest(orderParams, channel.getChannel() + "", channelId + "");
            HttpManager.getInstance().request(request, new HttpCallback.ResponseCallback<HttpResponse>() {
                @Override
                public void onSuccess(HttpResponse result) {
                    try {
                        String url = new JSONObject(result.data).getString("url");
                        // The "weixin" test runs first, so a url that starts with "weixin" and
                        // also contains "alipay" goes to the intent. A url matching neither does
                        // nothing, and the dialog stays open. A body without "url" throws
                        // JSONException and shows the toast.
                        if (url.startsWith("weixin")) {
                            // 微信支付，通过intent打开微信app页面
                            openPayIntent(url);
                        } else if (url.contains("alipay")) {
                            // 支付宝支付，根据url打开对应的h5页面
                            loadWebView(url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(context, "创建支付订单异常，请重新支付哟。");
                    }
                }

                @Override
                public void onError(Throwable exception, boolean isOnCallback) {
                    ToastUtil.show(context, "创建支付订单异常，请重新支付哟。");
                }

                @Override
                public void onCancelled(HttpCallback.CancelInfo cancelInfo) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the order is paid. Example: the first reply has play "0", so a retry
     * is posted for one second later; if the retry also answers "0", the toast is shown and the
     * dialog stays open. A reply without "play", a body that does not parse, or a network error
     * all go to handlePayUnknown, which closes the dialog.
     */
    private void queryOrderStatus() {
        QueryOrderRequest request = new QueryOrderRequest(orderParams);
        HttpManager.getInstance().request(request, new HttpCallback.ResponseCallback<HttpResponse>() {
            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    final String play = new JSONObject(result.data).getString("play");
                    if (play.equals("1")) {
                        handlePaySuccess();
                    } else {
                        if (!isRechecking) {
                            // 尝试重复查询一次状态
                            isRechecking = true;
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryOrderStatus();
                                }
                            }, 1000); // 1秒后重新查询
                        } else {
                            ToastUtil.show(activity, "未支付成功，请重新支付哟。");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handlePayUnknown();
                }
            }

            @Override
            public void onError(Throwable exception, boolean isOnCallback) {
                handlePayUnknown();
            }

            @Override
            public void onCancelled(HttpCallback.CancelInfo cancelInfo) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void handlePaySuccess() {
        ToastUtil.show(activity, "支付成功，请返回游戏查看哟。");
        // This message is created without a numeric code, unlike the fail (104), cancel (105) and
        // unknown (108) messages.
        Bus.getDefault().post(BusMessage.create("客户端支付成功，请以服务端状态为准"));

        // PayManager is told the order number, m_order_no, from the same map used to save the
        // parameters.
        PayManager.getInstance(activity).notifyPaySuccess(orderParams.get("m_order_no"));
        dismiss();
    }

    private void handlePayUnknown() {
        ToastUtil.show(activity, "支付状态未知，请返回游戏查看哟。");
        Bus.getDefault().post(BusMessage.create(108, "支付状态未知，请以服务端状态为准。"));
        dismiss();
    }

    /**
     * Opens the url with ACTION_VIEW. When no activity can handle it, startActivityForResult
     * throws ActivityNotFoundException, and the catch shows the install toast and closes the
     * dialog.
     */
    private void openPayIntent(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivityForResult(intent, REQUEST_CODE_WECHAT); // 关闭流程由onPayEvent来处理
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(context, "检测到您手机没有安装微信或版本过低，请安装或更新后使用!");
            dismiss();
        }
    }

    /**
     * Scans the installed packages for an exact name match; a null context or an empty name
     * returns false without querying.
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            if (installedPackages != null) {
                for (int i = 0; i < installedPackages.size(); i++) {
                    if (installedPackages.get(i).packageName.equals(packageName)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * True when at least one activity resolves the intent.
     */
    private boolean canHandleIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * Set on the WebView by loadWebView. The private constructor means only PayDialog creates it.
     */
    public class PayWebViewClient extends WebViewClient {
        private PayWebViewClient() {
        }

        // Below API 24 the WebView calls this form; from 24 the request form calls it.
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // A new PayTask is built for each navigation, and the url is given to Alipay's
            // interceptor first. Each outcome handler below posts to mainHandler, so its work runs
            // on the main thread whichever thread delivers the callback.
            PayTask task = new PayTask(activity);

            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    // 根据返回码处理支付结果
                    final String resultCode = result.getResultCode();
                    // "8000" does nothing; "4000", "5000" and "6002" fail; "6001" cancels; "6004",
                    // "9000" and any other code recheck the order. Because the literal is the
                    // receiver of equals, a null result code goes to the final branch and
                    // rechecks.
                    if ("8000".equals(resultCode)) {
                        // 8000 不做处理
                    } else if ("4000".equals(resultCode)) {
                        // 支付宝支付失败
                        handlePayFail();
                    } else if ("5000".equals(resultCode)) {
                        handlePayFail();
                    } else if ("6001".equals(resultCode)) {
                        // 支付已取消
                        handlePayCancel();
                    } else if ("6002".equals(resultCode)) {
                        handlePayFail();
                    } else if ("6004".equals(resultCode)) {
                        // 重新查询订单状态
                        postRecheck();
                    } else if ("9000".equals(resultCode)) {
                        postRecheck();
                    } else {
                        postRecheck();
                    }
                }
            });
            // 未被支付宝拦截的地址，在主线程中由WebView自行加载
            if (!isIntercepted) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.loadUrl(url);
                    }
                });
                // The WebView does not load the url through its own navigation; loadUrl is posted
                // to the main thread instead.
                return true;
            }
            // An address Alipay took is paid there; the WebView does not load it as well.
            return true;
        }
    }

    /**
     * Starts the status query on the main thread; the query keeps the one-retry rule through
     * isRechecking.
     */
    private void postRecheck() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                queryOrderStatus();
            }
        });
    }

    private void handlePayFail() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posts bus code 104, shows the toast, then closes the dialog.
                Bus.getDefault().post(BusMessage.create(104, "alipay pay fail."));
                ToastUtil.show(activity, "支付宝支付失败，请重新发起支付流程。");
                dismiss();
            }
        });
    }

    private void handlePayCancel() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses code 105, the same code as cancelling through the close button.
                Bus.getDefault().post(BusMessage.create(105, "user cancel alipay pay."));
                ToastUtil.show(activity, "您已取消支付宝支付，请重新发起支付流程。");
                dismiss();
            }
        });
    }
    private void loadWebView(String url) {
        // Dismissed while the order was being created: there is no WebView to show it in.
        if (zfbWebView == null) {
            return;
        }
        // 支付宝支付
        zfbWebView.setWebViewClient(new PayWebViewClient());
        WebSettings webSettings = zfbWebView.getSettings();

        // 启用js
        webSettings.setJavaScriptEnabled(true);
        // 允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 禁止访问文件
        webSettings.setAllowFileAccess(false);
        // 设置webview推荐使用的窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 不支持缩放
        webSettings.setSupportZoom(false);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(false);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        // 大视图模式
        webSettings.setUseWideViewPort(true);
        // 设置可以多窗口
        webSettings.setSupportMultipleWindows(true);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 开启Application Caches功能
        webSettings.setAppCacheEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 启用地理定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //开启地理位置
        webSettings.setGeolocationEnabled(true);
        // setMixedContentMode exists only from Lollipop, so older devices keep the WebView's
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The transparent background lets the dialog's layout show around the page. The WebView is
        // made visible here because setupDialog hid it.
        zfbWebView.setBackgroundColor(Color.TRANSPARENT);
        zfbWebView.setVisibility(View.VISIBLE);
        zfbWebView.loadUrl(url);
    }

    /**
     * Copies five order fields into PayParams, with recheck turned off, and hands them to
     * PayManager. Any exception, such as a missing goods_desc making URLDecoder throw, is printed
     * and swallowed, so createOrder still sends its request.
     */
    private void saveOrderParams() {
        try {
            PayParams payParams = new PayParams();
            payParams.setOrderNo(orderParams.get("m_order_no"));
            payParams.setGoodsName(URLDecoder.decode(orderParams.get("goods_name")));
            payParams.setGoodsDesc(URLDecoder.decode(orderParams.get("goods_desc")));
            payParams.setGoodsId(orderParams.get("goods_id"));
            payParams.setAmount(orderParams.get("amt"));
            payParams.setNeedRecheck(false);
            PayManager.getInstance(activity).saveParams(payParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the pending two-second flag reset and any one-second recheck, so neither runs
        // against a dismissed dialog. If the reset is dropped, the static isPaying flag stays true
        // until the next setupDialog clears it.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Clearing the field makes loadWebView return if an order response arrives after dismiss.
        zfbWebView = null;
        // After this, onPayEvent is no longer delivered to this dialog.
        Bus.getDefault().unregister(this);
    }
}
