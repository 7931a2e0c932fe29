/*
 * Each test starts the game activity and then calls a static SDKFacade or bridge method the way
 * the game's scripts would. It drains the main looper with TestGame and checks two traces: the
 * scripts handed to the engine (onInit, onLogin, onPay, onLogout and the like) and the lines
 * logged under the MSDK or Hoolai_SDK tags. Most flows need init() first. The SDK's answers are
 * posted to the main looper, so every call is followed by idle or idleFor before anything is
 * checked. Static SDK state is reset before each test and the pay flag after it, so what one test
 * set is not seen by the next.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kwai.monitor.R;
import com.mimenix.game.sdk.thirdpartysdk.HoolaiSDK;
import com.mimenix.game.sdk.utils.Coscos2dxBrigeUtils;
import com.wanda.msdk.MSDK;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

/**
 * The game's calls into the channel SDK, driven through SDKFacade as the scripts drive them, and
 * read back from what reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {
    /**
     * A complete pay request. payWithAMissingKeySendsNothing removes game_sign from it to show
     * that one missing key stops the whole request, and payAnswersUnpaidUnlessTheStandInIsSetToPay
     * looks for its billno B100 in the logged pay line.
     */
    private static final String PAY = "{\"game_ext\":\"ext\",\"billno\":\"B100\",\"item_id\":\"gem_60\","
            + "\"goods_name\":\"60 gems\",\"goods_desc\":\"gems\",\"amt\":\"6\",\"game_sign\":\"sig\","
            + "\"role_id\":\"r1\",\"role_name\":\" Hero \",\"role_level\":\"9\",\"server_id\":\"s1\","
            + "\"server_name\":\"One\"}";
    /**
     * Role report template whose %s is filled with the game's dataType by String.format. Tests
     * change other fields by plain text replace on the formatted string, so the pieces they look
     * for ("vip":"3", and the "12" and "50" values) must stay written exactly as here.
     */
    private static final String ROLE = "{\"user_id\":\"r1\",\"user_name\":\"Hero\",\"level\":\"12\","
            + "\"server_id\":\"s1\",\"server_name\":\"One\",\"vip\":\"3\",\"balance\":\"50\","
            + "\"partyName\":\"Guild\",\"roleCTime\":\"2020-09-13 12:26:40\",\"dataType\":\"%s\"}";

    /**
     * Started anew in startGame for every test; the exit and agreement tests read it directly.
     */
    private AppActivity activity;

    @Before
    public void startGame() {
        // These static flags are put back to "not initialised, default channel" so each test
        // starts from the same SDK state, whatever an earlier test left.
        HoolaiSDK.isSdkInitSuccess = false;
        HoolaiSDK.sdkChannelId = "default";
        activity = TestGame.start();
    }

    @After
    public void resetPay() {
        // The pay flag is static, so a test that turned paying on would otherwise make a later pay
        // answer onPay('0').
        MSDK.setPaysForTest(false);
    }

    /**
     * Runs init and drains what it posted, so the channel and IDs are set before the test goes on;
     * onInit itself is due only about 3.5 s later and needs idleFor.
     */
    private void init() {
        SDKFacade.sdkInit();
        TestGame.idle();
    }

    /**
     * Counts exact matches only: a script with any extra character is not counted, and repeats are
     * counted, which is how the once-only checks work.
     */
    private long count(String script) {
        long n = 0;
        for (String s : TestGame.scripts()) {
            if (s.equals(script)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Returns the last line starting with prefix, or null if none; tests compare results taken
     * before and after a call to tell whether a new line was logged.
     */
    private String last(List<String> lines, String prefix) {
        String found = null;
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                found = line;
            }
        }
        return found;
    }

    @Test
    public void initFillsDeviceCachesIdsAndNotifiesOnceAfterThreeAndAHalfSeconds() {
        init();
        assertEquals("zh_CN", SDKFacade.getLocale());
        assertEquals("cn", SDKFacade.getReleaseAreaType());
        assertEquals("1", SDKFacade.getUrlIndex());
        assertEquals("game", Device.packageId);
        assertFalse(Device.deviceId.isEmpty());
        assertEquals("1001", SDKFacade.getGID());
        // The channel id is empty, while the platform reads back the "default" value set in
        // startGame.
        assertEquals("", SDKFacade.getChannelId());
        assertEquals("default", SDKFacade.getPackagelatform());

        String onInit = "vega.sdks.instance.onInit('{\"code\":\"0\"}')";
        // At 3000 ms no onInit has arrived; after 600 ms more there is exactly one, so the notice
        // is due between 3.0 and 3.6 s after init.
        TestGame.idleFor(3000);
        assertEquals(0, count(onInit));
        TestGame.idleFor(600);
        assertEquals(1, count(onInit));

        // A second init, followed by 4 s more, adds no onInit: the notice goes out once per run of
        // the game.
        init();
        TestGame.idleFor(4000);
        assertEquals(1, count(onInit));
    }

    @Test
    public void loginIsRefusedBeforeInitAndAnswersTheAccountAfter() throws Exception {
        // Before init the login is refused: the refusal is logged under Hoolai_SDK and MSDK never
        // logs a login uid.
        SDKFacade.sdkLogin();
        TestGame.idle();
        assertTrue(TestGame.log("Hoolai_SDK").contains("SDK -------->> sdk init not finished:"));
        assertFalse(TestGame.log("MSDK").toString().contains("login uid="));

        init();
        SDKFacade.sdkLogin();
        TestGame.idle();
        String script = last(TestGame.scripts(), "vega.sdks.instance.onLogin('");
        // The prefix "vega.sdks.instance.onLogin('" is 28 characters, and the last 2 are "')", so
        // what is left is the JSON argument alone.
        JSONObject login = new JSONObject(script.substring(28, script.length() - 2));
        assertEquals(0, login.getInt("result"));
        JSONObject params = login.getJSONObject("params");
        assertEquals(1001, params.getInt("gid"));
        assertEquals(2002, params.getInt("pid"));
        // The token must be exactly 32 characters long.
        assertEquals(32, params.getString("accessToken").length());
        // The uid that MSDK logged must be the same one handed to the game in params.
        assertTrue(TestGame.log("MSDK").contains("login uid=" + params.getString("uid")));
    }

    @Test
    public void quotesInResultsStayInsideTheScriptsString() throws Exception {
        // These bridge calls need no init; they only wrap the JSON into a script.
        Coscos2dxBrigeUtils.notifyGameLogin(new JSONObject().put("nick", "O'Neil"));
        Coscos2dxBrigeUtils.notifyGameRealNameAuth("{\"name\":\"D'Arcy\"}");
        TestGame.idle();
        // In the expected text the Java literal O\\'Neil is O\'Neil: the apostrophe is
        // backslash-escaped, so it cannot end the single-quoted argument early.
        assertEquals(1, count("vega.sdks.instance.onLogin('{\"nick\":\"O\\'Neil\"}')"));
        assertEquals(1, count("vega.sdks.instance.onRealNameAuth('{\"name\":\"D\\'Arcy\"}')"));
    }

    @Test
    public void logoutGoesThroughTheSdkOnTheDefaultChannel() {
        init();
        SDKFacade.sdkLogout();
        TestGame.idle();
        // On the default channel the logout goes through MSDK, which logs "logout", and the game
        // gets onLogout('0').
        assertTrue(TestGame.log("MSDK").contains("logout"));
        assertEquals(1, count("vega.sdks.instance.onLogout('0')"));
    }

    @Test
    public void xiaomiChannelFromInitLogsOutWithoutTheSdk() throws Exception {
        // The meta-data value is put in before init, because init is when the channel is read; the
        // platform then reports that channel.
        TestGame.settings().putString("MSDK_CHANNEL", "xiaomi");
        init();
        assertEquals("xiaomi", SDKFacade.getPackagelatform());
        SDKFacade.sdkLogout();
        // Looper time is moved on 20 ms rather than only idled, so work posted with a short delay
        // in that window also runs; MSDK must still log no logout.
        TestGame.idleFor(20);
        assertFalse(TestGame.log("MSDK").contains("logout"));
        assertEquals(1, count("vega.sdks.instance.onLogout('0')"));
    }

    @Test
    public void payAnswersUnpaidUnlessTheStandInIsSetToPay() {
        init();
        SDKFacade.sdkPay(PAY);
        TestGame.idle();
        // Without the pay flag the game gets onPay('1'), and the logged pay line carries the order
        // number B100 from billno.
        assertEquals(1, count("vega.sdks.instance.onPay('1')"));
        assertTrue(last(TestGame.log("MSDK"), "pay ").contains("B100"));

        // With the flag set, the same request gives onPay('0'); each expected script is counted on
        // its own, so both counts are 1.
        MSDK.setPaysForTest(true);
        SDKFacade.sdkPay(PAY);
        TestGame.idle();
        assertEquals(1, count("vega.sdks.instance.onPay('0')"));
    }

    @Test
    public void payWithAMissingKeySendsNothing() throws Exception {
        init();
        JSONObject pay = new JSONObject(PAY);
        pay.remove("game_sign");
        SDKFacade.sdkPay(pay.toString());
        TestGame.idle();
        // A null last line means MSDK.pay was never called, and no onPay script of any kind
        // reached the game.
        assertEquals(null, last(TestGame.log("MSDK"), "pay "));
        assertFalse(String.valueOf(TestGame.scripts()).contains("onPay"));
    }

    @Test
    public void roleReportsAreSubmittedUnderTheMappedType() throws Exception {
        // Pairs of the game's dataType and the type MSDK must log; any value not in the table,
        // such as somethingElse, maps to enterGame.
        String[][] types = {{"selectServer", "serverSelect"}, {"createrole", "roleCreate"},
                {"levelup", "roleUplevel"}, {"somethingElse", "enterGame"}};
        for (String[] type : types) {
            SDKFacade.sdkSetData(String.format(ROLE, type[0]));
            TestGame.idle();
            String line = last(TestGame.log("MSDK"), "submitGameData ");
            // The logged line is used as the failure message, so a wrong type shows the whole
            // report.
            assertTrue(line, line.startsWith("submitGameData " + type[1] + " {"));
            JSONObject role = new JSONObject(line.substring(line.indexOf('{')));
            // The expected value is parsed in the default time zone and divided by 1000, so
            // role_createtime must be epoch seconds computed the same way.
            long expected = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse("2020-09-13 12:26:40").getTime() / 1000;
            assertEquals(String.valueOf(expected), role.getString("role_createtime"));
            assertEquals(12, role.getInt("role_level"));
        }
        String lastReport = last(TestGame.log("MSDK"), "submitGameData ");
        // A report without vip must not reach MSDK: the last submitGameData line stays the one
        // from the loop.
        SDKFacade.sdkSetData(String.format(ROLE, "createrole").replace("\"vip\":\"3\",", ""));
        TestGame.idle();
        assertEquals(lastReport, last(TestGame.log("MSDK"), "submitGameData "));

        // Level 12.5 must arrive as 12, and a balance of 3000000000, above Integer.MAX_VALUE
        // (2147483647), must survive as a long.
        SDKFacade.sdkSetData(String.format(ROLE, "levelup").replace("\"12\"", "\"12.5\"")
                .replace("\"50\"", "\"3000000000\""));
        TestGame.idle();
        String big = last(TestGame.log("MSDK"), "submitGameData ");
        JSONObject rich = new JSONObject(big.substring(big.indexOf('{')));
        assertEquals(12, rich.getInt("role_level"));
        assertEquals(3000000000L, rich.getLong("role_balance"));

        // event_name becomes the event and the remaining keys become the data map, which is logged
        // in Map form as {step=3}.
        SDKFacade.sdkSetDataExtra("{\"event_name\":\"tutorial\",\"step\":3}");
        TestGame.idle();
        assertEquals("reportTrackingData tutorial {step=3}", last(TestGame.log("MSDK"), "reportTrackingData "));
    }

    @Test
    public void hotUpdateAndServerListReportTheirEvents() {
        // Rows hold the call, its argument and the tracking line expected: hot update end codes 0,
        // 1 and 2 give ok, fail and pass; server list codes 0 and 1 give ok and fail; begin sends
        // no fields.
        String[][] calls = {{"begin", "", "reportTrackingData hotupdate {}"},
                {"end", "0", "reportTrackingData hotupdate_result {classfield=ok}"},
                {"end", "1", "reportTrackingData hotupdate_result {classfield=fail}"},
                {"end", "2", "reportTrackingData hotupdate_result {classfield=pass}"},
                {"list", "0", "reportTrackingData server_list {classfield=ok}"},
                {"list", "1", "reportTrackingData server_list {classfield=fail}"}};
        for (String[] call : calls) {
            if (call[0].equals("begin")) {
                SDKFacade.sdkBeginHotUpdate(call[1]);
            } else if (call[0].equals("end")) {
                SDKFacade.sdkEndHotUpdate(call[1]);
            } else {
                SDKFacade.sdkGetServerList(call[1]);
            }
            TestGame.idle();
            assertEquals(call[2], last(TestGame.log("MSDK"), "reportTrackingData "));
        }
    }

    @Test
    public void exitSuccessFinishesTheGame() {
        init();
        // A successful exit must both finish the activity and kill the process, as ShadowProcess
        // records.
        SDKFacade.sdkExitGame();
        TestGame.idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void agreementComesFromTheSettingsAndVegaLogHasDefaults() throws Exception {
        init();
        JSONObject info = new JSONObject(SDKFacade.getAgreementInfo());
        assertEquals(activity.getString(R.string.msdk_agreement), info.getString("agreement"));
        assertEquals(activity.getString(R.string.msdk_copyright), info.getString("right"));

        // A null tag with an empty message must log the hint under Hoolai_SDK instead of the
        // message.
        SDKFacade.vegaLog(null, "");
        assertTrue(TestGame.log("Hoolai_SDK").contains("Log msg is empty,please your code."));
    }

    @Test
    public void everyLifecycleCallbackReachesTheSdk() {
        // A separate controller is built so that each callback can be driven by hand.
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        Configuration turned = new Configuration(game.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // One chain drives save state, new intent, an orientation change, focus, and a full
        // pause/stop/restart/start/resume cycle.
        game.saveInstanceState(new Bundle()).newIntent(new Intent()).configurationChange(turned)
                .windowFocusChanged(true).pause().stop().restart().start().resume();
        game.get().onBackPressed();
        game.get().onRequestPermissionsResult(7, new String[0], new int[0]);
        Intent pick = new Intent(Intent.ACTION_PICK);
        // The result is delivered through the shadow, which makes the activity get
        // onActivityResult for request 5.
        game.get().startActivityForResult(pick, 5);
        shadowOf(game.get()).receiveResult(pick, android.app.Activity.RESULT_OK, null);
        game.pause().stop().destroy();
        List<String> calls = TestGame.log("MSDK");
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onDestroy", "onBackPressed", "onActivityResult", "onNewIntent", "onRequestPermissionsResult",
                "onConfigurationChanged", "onWindowFocusChanged", "onSaveInstanceState", "attachBaseContext"}) {
            // List.contains compares whole lines, so MSDK must log exactly each callback's name;
            // the name is the failure message.
            assertTrue(call, calls.contains(call));
        }
    }
}
