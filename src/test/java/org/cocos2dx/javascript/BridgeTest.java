/*
 * Calls the static bridge methods of Js2Native and SDKFacade as the game's scripts do, after
 * TestGame.start has built an AppActivity. startGame first clears statics that would otherwise
 * carry values over from an earlier test's application. Results are read through Robolectric
 * shadows: scheduled alarms, notifications, toasts, broadcasts, content inserts, the package
 * manager, audio focus and process kills.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import com.mimenix.game.sdk.utils.VivoGmcPrivilegeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The device, notification and storage jobs of the bridges (Js2Native, SDKFacade), called as the
 * game's scripts call them on a started AppActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private AppActivity activity;

    @Before
    public void startGame() throws Exception {
        // Js2Native keeps an AlarmManager in this static field; clearing it stops a manager from
        // an earlier test's application being reused.
        Field alarms = Js2Native.class.getDeclaredField("oAlarmManager");
        alarms.setAccessible(true);
        alarms.set(null, null);
        AppActivity.isVivoGameCenterStart = false;
        // Emptied here so that ownSdkTakesTheAppIdFromTheManifest shows the value is set during
        // start.
        PurchaseConfig.appId = "";
        activity = TestGame.start();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void rescheduledNotificationFiresAMinuteLaterWithTheNewTitleAndText() {
        Js2Native.scheduleLocalNotifications("7", "30", "Old", "Old text");
        // The same id 7 a second time replaces the 30-second alarm instead of adding one.
        Js2Native.scheduleLocalNotifications("7", "60", "Energy", "Full again");
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        long ahead = scheduled.get(0).triggerAtTime - System.currentTimeMillis();
        // The range allows for time that passed between scheduling and this check: at 60 seconds,
        // the alarm is due 55 to 60 seconds from now.
        assertTrue(ahead > 55000 && ahead <= 60000);

        // Firing the alarm and running the looper shows the notification carrying the second
        // call's title and text.
        alarms().fireAlarm(scheduled.get(0));
        TestGame.idle();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(0);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full again", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("drawable", activity.getResources().getResourceTypeName(shown.getSmallIcon().getResId()));
    }

    @Test
    public void sameIdReplacesBadTimerSkipsAndCancelRemovesTheAlarm() {
        Js2Native.cancelLocalNotifications("7");
        // Cancelling an id that was never scheduled only writes a failure line, which TestGame.log
        // picks out by its tag.
        assertTrue(TestGame.log("NOTIFICATION ").contains("## cancelLocalNotifications failed"));

        // A timer that is not a number schedules nothing.
        Js2Native.scheduleLocalNotifications("7", "soon", "t", "c");
        assertEquals(0, alarms().getScheduledAlarms().size());
        Js2Native.scheduleLocalNotifications("7", "60", "t", "c");
        Js2Native.scheduleLocalNotifications("7", "120", "t", "c");
        Js2Native.scheduleLocalNotifications("8", "60", "t", "c");
        // Ids 7, 7 and 8 leave two alarms, one for each id.
        assertEquals(2, alarms().getScheduledAlarms().size());

        Js2Native.cancelLocalNotifications("7");
        List<ShadowAlarmManager.ScheduledAlarm> left = alarms().getScheduledAlarms();
        assertEquals(1, left.size());
        // The PendingIntent's request code is the numeric id, which is how cancelling 7 leaves
        // only the alarm for 8.
        assertEquals(8, shadowOf(left.get(0).operation).getRequestCode());
    }

    @Test
    public void savedHeadImageGoesToTheGalleryFromBothBridges() throws Exception {
        // The bridges look up the name given in this folder, because "head.png" is found here.
        File dir = new File(activity.getFilesDir(), "game");
        dir.mkdirs();
        File image = new File(dir, "head.png");
        FileOutputStream out = new FileOutputStream(image);
        // A 4 by 4 PNG is enough for a decodable image.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Js2Native.onSaveUserInfoToAlbums("missing.png");
        SDKFacade.onSaveUserInfoToAlbums("missing.png");
        TestGame.idle();
        assertNull(ShadowToast.getLatestToast());
        // A missing file shows no toast and sends no broadcast from either bridge.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

        Js2Native.onSaveUserInfoToAlbums("head.png");
        SDKFacade.onSaveUserInfoToAlbums("head.png");
        TestGame.idle();
        // Each bridge saves once, giving two toasts, two media-scanner broadcasts and two content
        // inserts.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("成功保存图片信息", ShadowToast.getTextOfLatestToast());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
        assertEquals(Uri.fromFile(image), sent.get(1).getData());
        assertEquals(2, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void debugServiceAnswersWhetherTheAppIsDebuggable() {
        assertFalse(Js2Native.isHaveGameDebugService());
        // The debuggable flag is set on the shared application info and the game is started again;
        // both bridges then report true.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        TestGame.start();
        assertTrue(Js2Native.isHaveGameDebugService());
        assertTrue(SDKFacade.isHaveGameDebugService());
    }

    @Test
    public void multiTouchReachesTheEngineView() {
        // The bridge's switch reaches the GLSurfaceView of the started activity.
        Js2Native.setMuitiTouchEnabled(false);
        assertFalse(activity.getGLSurfaceView().isMultipleTouchEnabled());
    }

    @Test
    public void vivoGameCentreStartAndJump() {
        assertEquals("false", SDKFacade.isVivoGameCenterStart());
        // Creating the privilege activity finishes it at once and sets the start flag, which the
        // bridge returns as the string "true".
        VivoGmcPrivilegeActivity privilege = Robolectric.buildActivity(VivoGmcPrivilegeActivity.class).create().get();
        assertTrue(privilege.isFinishing());
        assertEquals("true", SDKFacade.isVivoGameCenterStart());

        // With no launcher in the com.vivo.game package, the jump starts nothing.
        SDKFacade.jumpToVivoGameCenter();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A launcher entry for that package, so the second jump resolves and starts it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.vivo.game");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.vivo.game";
        info.activityInfo.name = "com.vivo.game.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);
        SDKFacade.jumpToVivoGameCenter();
        assertEquals("com.vivo.game", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void deviceFactsComeFromTheDevice() throws Exception {
        JSONObject info = new JSONObject(SDKFacade.getDeviceInfo());
        // RAM values are numeric strings, and TotalRom has a unit such as "12.5 GB"; DeviceLevel
        // is 0, 1 or 2.
        assertTrue(Long.parseLong(info.getString("TotalRam")) >= Long.parseLong(info.getString("AvailableRam")));
        assertTrue(info.getString("TotalRom").matches("[0-9.]+ [KMGT]?B"));
        assertTrue(info.getString("DeviceLevel").matches("[012]"));
        assertFalse(info.getString("CpuName").isEmpty());
        assertEquals(Build.CPU_ABI, SDKFacade.getDeviceCpuABI());
        // Robolectric's build has no dialer, so it counts as an emulator; with one it does not.
        assertEquals("true", SDKFacade.isAndroidEmulator());
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.Dial";
        // The resolve info is matched to this exact intent, ACTION_DIAL with tel:123456, so that
        // the emulator check finds a dialer.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, Uri.parse("tel:123456")), dialer);
        assertEquals("false", SDKFacade.isAndroidEmulator());
    }

    @Test
    public void audioFocusIsTakenAndGivenBack() {
        SDKFacade.requestAudioFocus();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertNotNull(shadowOf(audio).getLastAudioFocusRequest());
        SDKFacade.abandonAudioFocus();
        // Abandoning focus uses the same listener that requested it.
        assertEquals(shadowOf(audio).getLastAudioFocusRequest().listener,
                shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void orderInfoIsAppendedReadAndReplaced() {
        assertEquals("", SDKFacade.readOrderInfo());
        SDKFacade.addAndSaveOrderInfo("A1");
        // An empty order number adds nothing; each other number is stored as "billno:" plus its
        // Base64 form, joined by commas.
        SDKFacade.addAndSaveOrderInfo("");
        SDKFacade.addAndSaveOrderInfo("B2");
        assertEquals("billno:" + SDKFacade.encodingBase64String("A1") + ",billno:"
                + SDKFacade.encodingBase64String("B2"), SDKFacade.readOrderInfo());
        assertEquals("B2", SDKFacade.unencodingBase64String(SDKFacade.encodingBase64String("B2")));

        // saveOrderInfo replaces the whole stored string rather than appending to it.
        SDKFacade.saveOrderInfo("billno:QzM=");
        assertEquals("billno:QzM=", SDKFacade.readOrderInfo());
    }

    @Test
    public void exitGameFinishesAndShowsTheHomeScreen() {
        SDKFacade.exitGame();
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Exiting finishes the activity, starts the home screen and kills this process, which
        // ShadowProcess records instead of doing.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void ownSdkTakesTheAppIdFromTheManifest() {
        // startGame emptied this value, so "game_appid" must have been read during this start.
        assertEquals("game_appid", PurchaseConfig.appId);
    }
}
