/*
 * Drives PayDialog on a real AppActivity under Robolectric, with a PayServer on a free port as the
 * pay API and an anonymous Bus receiver collecting every BusMessage the dialog posts. setUp points
 * AppConfig at the server, builds the activity, registers the receiver and clears PayManager's
 * static instance; tearDown undoes each of these and resets the static pay flags, so tests never
 * see one another's state. Each test opens an order string, taps rows and the pay button, then
 * uses waitFor on background results and reads the outcome from toasts, the last bus code, started
 * intents and the order JSON saved in preferences.
 */
package com.bradalin.pack;

import static com.bradalin.pack.PackTests.request;
import static com.bradalin.pack.PackTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/** The SDK's pay dialog on the game's activity, against the pay server and Alipay stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {
    /**
     * Positions in the server's channel list, as listsServerChannels checks: WeChat is row 0 and
     * Alipay is row 1.
     */
    private static final int WECHAT = 0;
    private static final int ALIPAY = 1;

    private PayServer server;
    private AppActivity activity;
    private final List<PayDialog> dialogs = new ArrayList<>();
    /**
     * A copy-on-write list, because waitFor lambdas and assertions read it while the bus may still
     * be adding to it.
     */
    private final List<BusMessage> messages = new CopyOnWriteArrayList<>();
    /**
     * The Bus finds the annotated method when this object is registered; Main mode means messages
     * arrive only once the main looper runs.
     */
    private final Object receiver = new Object() {
        @BusReceiver(mode = Bus.EventMode.Main)
        public void onMessage(BusMessage message) {
            messages.add(message);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, which getBaseUrl then includes.
        server = PayServer.start(0);
        AppConfig.setPayApiUrl(server.getBaseUrl());
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Bus.getDefault().register(receiver);
        Field kept = PayManager.class.getDeclaredField("instance"); // each test has a new app
        kept.setAccessible(true);
        kept.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        // Only dialogs made through open are tracked here, so a dialog built any other way stays
        // registered after the test.
        for (PayDialog d : dialogs) {
            d.dismiss(); // unregisters it from the bus
        }
        Bus.getDefault().unregister(receiver);
        server.stop();
        PackTests.resetConfig();
        // Static flags: without these resets, a later test would start with PayTask paying or with
        // the pay-in-progress guard still set.
        PayTask.setPaysForTest(false);
        PayDialog.setPaying(false);
    }

    /**
     * Builds the query string the dialog parses, with amt 90, floatTotalAmt 100 and
     * floatDiscountAmt 10. The Chinese values are URL-encoded as UTF-8. A discountType of 0 hides
     * the discount row, as the first test shows.
     */
    private static String order(String orderNo, int discountType) throws Exception {
        return "m_order_no=" + orderNo + "&goods_name=" + URLEncoder.encode("礼包 60", "UTF-8")
                + "&goods_desc=" + URLEncoder.encode("钻石", "UTF-8") + "&goods_id=g1&amt=90&floatTotalAmt=100"
                + "&floatDiscountAmt=10&strDiscountType=" + URLEncoder.encode("九折", "UTF-8")
                + "&intDiscountType=" + discountType;
    }

    private PayDialog open(String orderNo, int discountType) throws Exception {
        PayDialog d = new PayDialog(activity, order(orderNo, discountType));
        dialogs.add(d);
        d.show();
        return d;
    }

    /**
     * The unchecked cast lets callers assign the result to any View subtype; a wrong type fails
     * with ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private <V extends View> V view(PayDialog d, String id) {
        return (V) d.findViewById(ResourceUtil.getId(id, activity));
    }

    private String text(PayDialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    /** The channel row on screen, once the server's list arrived. */
    private View row(PayDialog d, int position) throws Exception {
        final ListView list = view(d, "lv_payment_methods");
        // Rows exist only after the server's channel list arrives, so this blocks until there are
        // position + 1 children; row(d, 1), for example, waits for two.
        waitFor(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Opens the order, taps the channel and pay, and waits for the pay address to be used. */
    private PayDialog pay(String orderNo, int channel) throws Exception {
        // Every paid order uses discount type 1.
        final PayDialog d = open(orderNo, 1);
        row(d, channel).performClick();
        view(d, "pay_btn").performClick();
        final WebView web = view(d, "zfb_wv");
        // WeChat starts an activity for a result, while Alipay shows the WebView. peek leaves the
        // started intent in place, so the WeChat test can still take it.
        waitFor(() -> channel == WECHAT ? shadowOf(activity).peekNextStartedActivityForResult() != null
                : web.getVisibility() == View.VISIBLE);
        return d;
    }

    private void waitForToast(String text) throws Exception {
        // Only the latest toast text is checked, so a matching toast shown before this call also
        // ends the wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The order as PayManager stored it in the app's preferences, or null. */
    private JSONObject saved(String orderNo) throws Exception {
        // PayManager keeps one JSON record per order number in the wd_pay_orders preferences.
        String record = activity.getSharedPreferences("wd_pay_orders", Context.MODE_PRIVATE).getString(orderNo, null);
        return record == null ? null : new JSONObject(record);
    }

    private int lastCode() {
        // This throws if no message has arrived yet, so callers wait for the dialog to close or
        // for a toast before calling it.
        return messages.get(messages.size() - 1).getCode();
    }

    @Test
    public void showsGoodsAmountAndPricesAndHidesDiscountWithoutOne() throws Exception {
        PayDialog d = open("S1", 1);
        assertEquals("礼包 60", text(d, "goods_name_tv"));
        assertEquals("90", text(d, "money_tv"));
        assertEquals("90", text(d, "tv_total_price"));
        assertEquals("九折", text(d, "tv_discount"));
        assertEquals("¥100", text(d, "tv_original_price"));
        assertEquals("-¥10", text(d, "tv_discount_price"));
        assertEquals(View.VISIBLE, view(d, "rl_discount").getVisibility());
        // A second dialog with discount type 0, which has no discount row.
        assertEquals(View.GONE, view(open("S2", 0), "rl_discount").getVisibility());
    }

    @Test
    public void listsServerChannelsOrToastsWhenServerUnreachable() throws Exception {
        PayDialog d = open("C1", 1);
        int name = ResourceUtil.getId("tv_channel_name", activity);
        assertEquals("微信支付", ((TextView) row(d, 0).findViewById(name)).getText());
        assertEquals("支付宝", ((TextView) row(d, 1).findViewById(name)).getText());
        assertEquals(2, ((ListView) view(d, "lv_payment_methods")).getAdapter().getCount());

        // Starting and then stopping a server yields a base URL with nothing listening on it, so
        // the channel request fails.
        PayServer gone = PayServer.start(0);
        gone.stop();
        AppConfig.setPayApiUrl(gone.getBaseUrl());
        open("C2", 1);
        waitForToast("获取支付方式失败，请重新支付哟。");
    }

    @Test
    public void wechatPayChecksOrderWhenGameGetsResult() throws Exception {
        PayDialog d = pay("W1", WECHAT);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code the dialog uses; failedQueryOrAnswerWithoutPlayIsUnknown passes the
        // same code to reach the same result handler.
        assertEquals(1992, started.requestCode);
        assertEquals("weixin://wxpay/bizpayurl?pr=W1", started.intent.getDataString());
        // The order is saved, still unpaid, before the payment app is opened.
        assertEquals("钻石", saved("W1").getString("goodsDesc"));
        assertFalse(saved("W1").getBoolean("paid"));

        // Unpaid: the order is asked once more a second later, then the player may pay again.
        long back = SystemClock.uptimeMillis();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        waitForToast("未支付成功，请重新支付哟。");
        // At least 1000 ms of uptime passed between the result and the toast, which shows the
        // delayed second query.
        assertTrue(SystemClock.uptimeMillis() - back >= 1000);
        assertTrue(d.isShowing());
        // An unpaid result posts no bus message and leaves the dialog open.
        assertTrue(messages.isEmpty());

        // markPaid returns true only when the server knows the order.
        assertTrue(server.markPaid("W1"));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitForToast("支付成功，请返回游戏查看哟。");
        assertEquals(BusMessage.CODE_SUCCESS, lastCode());
        assertTrue(saved("W1").getBoolean("paid"));
        assertFalse(d.isShowing());
    }

    /** A link the page in the dialog's WebView opens, as the WebView hands it to its client. */
    private boolean link(PayDialog d, String address) {
        WebView web = view(d, "zfb_wv");
        // request wraps the address as a WebResourceRequest, the API 24 form of the callback; true
        // means the client handled the link itself.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(address));
    }

    @Test
    public void alipayAddressGoesFromDialogWebViewToAlipay() throws Exception {
        final PayDialog cancelled = pay("A1", ALIPAY);
        final WebView web = view(cancelled, "zfb_wv");
        String address = shadowOf(web).getLastLoadedUrl();
        // The dialog loads the server's h5pay page, with the order number as out_trade_no.
        assertEquals(server.getBaseUrl() + "/alipay/h5pay?out_trade_no=A1", address);
        assertTrue(link(cancelled, "https://shop.example/help")); // not Alipay's: stays in the WebView
        waitFor(() -> "https://shop.example/help".equals(shadowOf(web).getLastLoadedUrl()));
        // The address goes to PayTask, which does not pay here, so the dialog closes with 105, the
        // same code closeAsksFirstThenCancels expects after a cancel.
        assertTrue(link(cancelled, address)); // Alipay's: not loaded in the WebView as well
        waitFor(() -> !cancelled.isShowing());
        assertEquals(105, lastCode());

        final PayDialog failed = pay("A2", ALIPAY);
        // The address has no out_trade_no, and this path ends with 104 instead.
        WebView failedWeb = view(failed, "zfb_wv"); // below API 24 the WebView gives the address alone
        assertTrue(shadowOf(failedWeb).getWebViewClient().shouldOverrideUrlLoading(failedWeb,
                server.getBaseUrl() + "/alipay/h5pay"));
        waitFor(() -> !failed.isShowing());
        assertEquals(104, lastCode());

        final PayDialog paid = pay("A3", ALIPAY);
        // PayTask is made to pay before the link is handed over, and the server is marked paid, so
        // the query that follows finds the order paid.
        PayTask.setPaysForTest(true);
        server.markPaid("A3");
        link(paid, server.getBaseUrl() + "/alipay/h5pay?out_trade_no=A3");
        waitFor(() -> !paid.isShowing());
        assertEquals(BusMessage.CODE_SUCCESS, lastCode());
        assertTrue(saved("A3").getBoolean("paid"));
    }

    @Test
    public void closedWhileTheOrderIsMadeTakesItsPayAddressQuietly() throws Exception {
        PayDialog d = open("A4", 1);
        row(d, ALIPAY).performClick();
        view(d, "pay_btn").performClick();
        d.dismiss();
        // markPaid succeeds only once the server holds the order, so this polls until the request
        // from the pay tap has arrived, even though the dialog is already gone.
        waitFor(() -> server.markPaid("A4")); // the server made the order
        // The sleep gives the response time to return, and idle runs whatever it posted to the
        // main thread; the null toast then shows that the closed dialog reported nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast()); // no order error for the pay address
    }

    @Test
    public void payWithoutChannelOrAgainWithinTwoSecondsSendsNothing() throws Exception {
        PayDialog d = open("P1", 1);
        View channel = row(d, WECHAT);
        // With no channel chosen, the tap saves no order.
        view(d, "pay_btn").performClick();
        assertNull(saved("P1"));

        // Advancing the looper clock by two seconds lets the pay button take taps again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the pay button's guard lifts
        channel.performClick();
        view(d, "pay_btn").performClick();
        // The second tap falls inside the guard window, so it only shows the in-progress toast.
        view(d, "pay_btn").performClick();
        assertEquals("支付进行中，请稍后", ShadowToast.getTextOfLatestToast());
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap's activity start was consumed above, so null here shows that the second
        // tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closeAsksFirstThenCancels() throws Exception {
        PayDialog d = open("X1", 1);
        view(d, "close_rl").performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("亲爱的玩家，您确定取消支付吗？", shadowOf(ask).getMessage().toString());
        // The negative button closes only the question and leaves the pay dialog open with nothing
        // posted.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertTrue(d.isShowing());
        assertTrue(messages.isEmpty());

        view(d, "close_rl").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(105, lastCode());
        assertFalse(d.isShowing());
    }

    @Test
    public void failedQueryOrAnswerWithoutPlayIsUnknown() throws Exception {
        // The server answers 404 for an order it never created.
        final PayDialog unknown = open("U1", 1);
        // The result arrives for an order that was never paid or created, so the server's 404 ends
        // in the unknown toast and 108.
        shadowOf(activity).callOnActivityResult(1992, Activity.RESULT_OK, null);
        waitFor(() -> !unknown.isShowing());
        assertEquals("支付状态未知，请返回游戏查看哟。", ShadowToast.getTextOfLatestToast());
        assertEquals(108, lastCode());

        // A list of channels for an answer: no "play" in it.
        final PayDialog noPlay = open("U2", 1);
        // This waits for the channel list, so that the URL change below affects only the order
        // query that follows.
        row(noPlay, 0);
        AppConfig.setPayApiUrl(server.getBaseUrl() + "/channels?");
        shadowOf(activity).callOnActivityResult(1992, Activity.RESULT_OK, null);
        waitFor(() -> !noPlay.isShowing());
        // One message from each dialog: the U1 result and this one.
        assertEquals(2, messages.size());
        assertEquals(108, lastCode());
    }
}
