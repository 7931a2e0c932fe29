/*
 * Shows GiftBagDialog, FloatCouponDialog and ServiceDialog on an AppActivity whose AppConfig holds
 * fixed player values. It then checks the address each WebView loads, the WDH5 methods its page
 * can call, how links are kept, the window size for each orientation and the three ways a dialog
 * closes. Dialogs are reached through their decor view, and the bridge is reached through
 * Robolectric's record of added JavaScript interfaces. tearDown clears the config and
 * PageTracker's static pages, because ServiceDialog changes them.
 */
package com.bradalin.pack;

import static com.bradalin.pack.PackTests.request;
import static com.bradalin.pack.PackTests.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bradalin.gamesdk.framework.xbus.Bus;
import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.lang.reflect.Method;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKFacade;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDK's web dialogs (gift bag, coupons, customer service) on the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class WebDialogsTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // These values come back as query parameters of the loaded pages, and the app key comes
        // back through getAppKey.
        AppConfig.setPid("p1");
        AppConfig.setGid("g1");
        AppConfig.setUname("u1");
        AppConfig.setAccessToken("t1");
        AppConfig.setAppKey("k1");
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        PackTests.resetConfig();
        // Static fields that opening ServiceDialog changes, so they are cleared for the next test.
        PageTracker.previousPage = null;
        PageTracker.currentPage = null;
    }

    private static <D extends Dialog> D show(D dialog) {
        dialog.show();
        return dialog;
    }

    private static WebView web(Dialog d) {
        return webView(d.getWindow().getDecorView());
    }

    /** Calls the page's bridge (WDH5) as the page's script does: only annotated methods are open. */
    private static Object js(Dialog d, String name) throws Exception {
        // getMethod finds only public methods with no parameters; the annotation check matches
        // WebView's rule that scripts can call only methods marked @JavascriptInterface.
        Object bridge = shadowOf(web(d)).getJavascriptInterface("WDH5");
        Method method = bridge.getClass().getMethod(name);
        assertNotNull(name, method.getAnnotation(JavascriptInterface.class));
        return method.invoke(bridge);
    }

    private ServiceDialog openService() {
        // The dialog appears only after the main looper runs; the cast fails if some other dialog
        // was the last one shown.
        SDKFacade.openSDKServiceCenter();
        shadowOf(Looper.getMainLooper()).idle();
        return (ServiceDialog) ShadowDialog.getLatestDialog();
    }

    /** An installed app that views the schemes' addresses. */
    private void installViewer(String... schemes) throws Exception {
        // A package manager entry plus a VIEW filter, so that VIEW intents with these schemes
        // resolve to this activity and can be started.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    /** The page closing its window, its dialogDismiss, and back past the page's history dismiss. */
    private static void checkClosing(Callable<Dialog> open) throws Exception {
        // Each case opens a new dialog, because the one before it ends closed.
        Dialog d = open.call();
        shadowOf(web(d)).getWebChromeClient().onCloseWindow(web(d));
        assertFalse(d.isShowing());

        d = open.call();
        js(d, "dialogDismiss");
        assertFalse(d.isShowing());

        d = open.call();
        WebView page = web(d);
        // With history a then b, the first back press calls goBack once and the dialog stays open;
        // the second press has no history left to go back through, so it dismisses the dialog.
        shadowOf(page).pushEntryToHistory("https://h5.example/a");
        shadowOf(page).pushEntryToHistory("https://h5.example/b");
        d.onBackPressed();
        assertTrue(d.isShowing());
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        d.onBackPressed();
        assertFalse(d.isShowing());
    }

    @Test
    public void giftBagLoadsPlayersPageAndClosesWithItsWebView() throws Exception {
        AppConfig.setGiftBagUrl("https://h5.example/gift");
        GiftBagDialog d = show(new GiftBagDialog(activity));
        WebView page = web(d);
        // The exact parameter order and client=android are part of what is checked; the gift page
        // carries uname and the coupon page does not.
        assertEquals("https://h5.example/gift?pid=p1&gid=g1&client=android&uname=u1&access_token=t1",
                shadowOf(page).getLastLoadedUrl());
        assertEquals("k1", js(d, "getAppKey"));

        d.findViewById(ResourceUtil.getId("close_rl", activity)).performClick();
        assertFalse(d.isShowing());
        // Closing also destroys the WebView.
        assertTrue(shadowOf(page).wasDestroyCalled());
    }

    @Test
    public void floatCouponLoadsPageKeepsLinksAndCloses() throws Exception {
        AppConfig.setBaseUrl("https://h5.example/coupon");
        FloatCouponDialog d = show(new FloatCouponDialog(activity));
        WebView page = web(d);
        assertEquals("https://h5.example/coupon?pid=p1&gid=g1&client=android&access_token=t1",
                shadowOf(page).getLastLoadedUrl());
        // The client loads the link itself and returns true, so the next page opens inside the
        // dialog.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request("https://h5.example/next")));
        assertEquals("https://h5.example/next", shadowOf(page).getLastLoadedUrl());
        assertEquals("k1", js(d, "getAppKey"));
        d.dismiss();

        checkClosing(() -> show(new FloatCouponDialog(activity)));
    }

    @Test
    public void floatCouponTakesLeftSideInLandscapeAndBottomInPortrait() {
        // At mdpi one dp is one pixel, so 480 is the short side of both screens: the width in
        // landscape, with LEFT gravity, and the height in portrait, with BOTTOM gravity.
        RuntimeEnvironment.setQualifiers("w800dp-h480dp-land-mdpi");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, Resources.getSystem().getConfiguration().orientation);
        WindowManager.LayoutParams side = show(new FloatCouponDialog(activity)).getWindow().getAttributes();
        assertEquals(480, side.width);
        assertEquals(Gravity.LEFT, side.gravity);

        RuntimeEnvironment.setQualifiers("w480dp-h800dp-port-mdpi");
        assertEquals(Configuration.ORIENTATION_PORTRAIT, Resources.getSystem().getConfiguration().orientation);
        WindowManager.LayoutParams bottom = show(new FloatCouponDialog(activity)).getWindow().getAttributes();
        assertEquals(480, bottom.height);
        assertEquals(Gravity.BOTTOM, bottom.gravity);
    }

    @Test
    public void serviceCenterOpensConfiguredOrDefaultPageAndIsTracked() throws Exception {
        // A default-mode receiver that collects the tracking events the service center posts.
        final List<EventFactory.Event> events = new CopyOnWriteArrayList<>();
        Object tracker = new Object() {
            @BusReceiver
            public void onEvent(EventFactory.Event event) {
                events.add(event);
            }
        };
        Bus.getDefault().register(tracker);
        try {
            // Set beforehand so the test can check that opening the service center moves it to
            // previousPage.
            PageTracker.currentPage = "game";
            AppConfig.setCustomerServiceUrl("https://h5.example/kf");
            ServiceDialog d = openService();
            assertTrue(d.isShowing());
            assertEquals("https://h5.example/kf", shadowOf(web(d)).getLastLoadedUrl());
            assertEquals(1, events.size());
            assertEquals("show_service", events.get(0).getName());
            assertEquals("game", PageTracker.previousPage);
            assertEquals("service_view", PageTracker.currentPage);
            d.dismiss();

            // A null URL makes the dialog load its built-in default page.
            AppConfig.setCustomerServiceUrl(null);
            assertEquals("https://res.example/web/syWeb/v1.0/index.html#/kefu",
                    shadowOf(web(openService())).getLastLoadedUrl());
        } finally {
            // Unregistered in finally, so a failed assertion cannot leave the tracker receiving
            // other tests' events.
            Bus.getDefault().unregister(tracker);
        }
    }

    /** The address the activity opened: host, path and sorted query parameters. */
    private String opened() {
        // This takes the next started intent, so each call checks one new start. Names are sorted
        // with a TreeSet and values are decoded, giving for example "kf.example/home roleId=r 1
        // serverId=s1 type=1".
        Uri page = shadowOf(activity).getNextStartedActivity().getData();
        StringBuilder text = new StringBuilder(page.getHost() + page.getPath());
        for (String name : new TreeSet<>(page.getQueryParameterNames())) {
            text.append(' ').append(name).append('=').append(page.getQueryParameter(name));
        }
        return text.toString();
    }

    @Test
    public void servicePageReadsSettingsOpensKfAndQqAndCloses() throws Exception {
        AppConfig.setAgreementUrl("https://h5.example/agreement");
        AppConfig.setPrivacyUrl("https://h5.example/privacy");
        AppConfig.setServiceKfUrl("https://kf.example/chat");
        AppConfig.setServiceKfHomepageUrl("https://kf.example/home");
        AppConfig.setServiceNumber("12345");
        // https is for the service pages, and mqqwpa is for the QQ chat address opened after the
        // copy.
        installViewer("https", "mqqwpa");
        ServiceDialog d = openService();
        String[][] reads = {{"agreementUrl", "https://h5.example/agreement"}, {"getPrivacyUrl", "https://h5.example/privacy"},
                {"getAppKey", "k1"}, {"serviceKFUrl", "https://kf.example/chat"},
                {"serviceKFHomepageUrl", "https://kf.example/home"}, {"serviceNumber", "12345"}};
        for (String[] read : reads) {
            // The method name is the assertion message, so a failure names the bridge call.
            assertEquals(read[0], read[1], js(d, read[0]));
        }

        js(d, "serviceJumpKF");
        // With no role or server id set, the address has no parameters.
        assertEquals("kf.example/chat", opened());
        AppConfig.setRoleId("r 1");
        AppConfig.setServerId("s1");
        js(d, "serviceJumpKF");
        assertEquals("kf.example/chat roleId=r 1 serverId=s1", opened());
        js(d, "serviceJumpKFHomepage");
        // The homepage address also gets type=1.
        assertEquals("kf.example/home roleId=r 1 serverId=s1 type=1", opened());

        js(d, "serviceNumberCopy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ号已复制成功，正在为您打开QQ", ShadowToast.getTextOfLatestToast());
        // The copy also opens a chat address whose uin is the copied number.
        assertEquals("im/chat chat_type=wpa uin=12345", opened());

        checkClosing(this::openService);
    }
}
