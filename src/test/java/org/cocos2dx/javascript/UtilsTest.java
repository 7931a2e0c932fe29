/*
 * Tests call each helper directly and check exact outputs, with no game flow. They cover the
 * digest text, how PlayerInfo strings become role JSON (numbers, defaults, epoch seconds, and
 * exceptions on bad input), that the pool runs work away from the caller's thread, and how
 * property reads fall back to defaults.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.mimenix.game.sdk.model.PlayerInfo;
import com.mimenix.game.sdk.utils.PlayerInfoParseForEasySDK;
import com.mimenix.game.sdk.utils.ThreadPoolExecutorUtils;

import java.text.ParseException;
import java.util.GregorianCalendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The utility classes: md5, role JSON, thread pool, system properties. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void md5IsLowerHexOrEmpty() {
        // The standard MD5 digest of "abc" in lowercase hex; empty input gives an empty string,
        // not the digest of no bytes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("", Md5Utils.md5(""));
    }

    /**
     * Balance, vip and party name are left empty on purpose to bring out their defaults; level and
     * the two times vary per test.
     */
    private static PlayerInfo player(String level, String cTime, String mTime) {
        PlayerInfo p = new PlayerInfo();
        p.setRoleId("r1");
        p.setRoleLevel(level);
        p.setBalance("");
        p.setVip("");
        p.setPartyName("");
        p.setRoleCTime(cTime);
        p.setRoleLevelMTime(mTime);
        return p;
    }

    @Test
    public void roleJsonTakesSecondsAndDefaults() throws Exception {
        JSONObject json = new JSONObject(PlayerInfoParseForEasySDK.parsePlayerData(
                player("12", "2020-01-02 03:04:05", "2021-06-07 08:09:10")));
        assertEquals("r1", json.getString("roleId"));
        // roleLevel is read as a Number, so the JSON must hold 12 as a number, not the string
        // "12".
        assertEquals(12L, ((Number) json.get("roleLevel")).longValue());
        assertEquals("0", json.getString("balance"));
        assertEquals("1", json.getString("vip"));
        // The default party name when it is empty.
        assertEquals("无帮会", json.getString("partyName"));
        // GregorianCalendar months count from 0 (0 is January, 5 is June) and use the default time
        // zone, so both expectations are the given local times in epoch seconds.
        assertEquals(new GregorianCalendar(2020, 0, 2, 3, 4, 5).getTimeInMillis() / 1000, json.getLong("roleCTime"));
        assertEquals(new GregorianCalendar(2021, 5, 7, 8, 9, 10).getTimeInMillis() / 1000, json.getLong("roleLevelMTime"));
    }

    @Test
    public void missingTimesBecomeNow() throws Exception {
        long before = System.currentTimeMillis() / 1000;
        // A null creation time and an empty change time must both be taken as the current time.
        JSONObject json = new JSONObject(PlayerInfoParseForEasySDK.parsePlayerData(player("1", null, "")));
        // The call is bracketed by readings in whole seconds, so any value from before to after
        // passes, whichever second the call fell in.
        long after = System.currentTimeMillis() / 1000;
        for (String key : new String[] {"roleCTime", "roleLevelMTime"}) {
            long t = json.getLong(key);
            assertTrue(key, t >= before && t <= after);
        }
    }

    @Test
    public void badDateOrLevelThrows() throws Exception {
        try {
            // Slashes do not fit the dashed date pattern, giving ParseException; the level "ten"
            // gives NumberFormatException.
            PlayerInfoParseForEasySDK.parsePlayerData(player("1", "2020/01/02", null));
            fail("bad date");
        } catch (ParseException expected) {
        }
        try {
            PlayerInfoParseForEasySDK.parsePlayerData(player("ten", null, null));
            fail("bad level");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void poolRunsTheThreadOnAPoolThread() throws Exception {
        final Thread[] ranOn = new Thread[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The Thread is only used as a Runnable and is never started, so run() can only be called
        // by a pool thread.
        Thread job = new Thread() {
            @Override
            public void run() {
                ranOn[0] = Thread.currentThread();
                done.countDown();
            }
        };
        ThreadPoolExecutorUtils.getInstance().execute(job);
        // Waits at most 5 s; false means the pool never ran the job.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), ranOn[0]);
        // The job ran neither on the test thread nor as its own thread.
        assertNotSame(job, ranOn[0]);
    }

    @Test
    public void systemPropertiesAnswerTheValueOrTheDefault() {
        Context c = RuntimeEnvironment.getApplication();
        // Values set through the proxy are read back as strings, or parsed as int, long and
        // boolean.
        SystemPropertiesProxy.set(c, "t.n", "42");
        SystemPropertiesProxy.set(c, "t.b", "true");
        assertEquals("42", SystemPropertiesProxy.get(c, "t.n"));
        assertEquals("42", SystemPropertiesProxy.get(c, "t.n", "d"));
        assertEquals(42, (int) SystemPropertiesProxy.getInt(c, "t.n", -1));
        assertEquals(42L, (long) SystemPropertiesProxy.getLong(c, "t.n", -1));
        assertTrue(SystemPropertiesProxy.getBoolean(c, "t.b", false));

        // A key that was never set gives an empty string from the one-argument get, and the given
        // default from every other getter.
        assertEquals("", SystemPropertiesProxy.get(c, "t.none"));
        assertEquals("d", SystemPropertiesProxy.get(c, "t.none", "d"));
        assertEquals(-1, (int) SystemPropertiesProxy.getInt(c, "t.none", -1));
        assertEquals(-2L, (long) SystemPropertiesProxy.getLong(c, "t.none", -2));
        assertFalse(SystemPropertiesProxy.getBoolean(c, "t.none", false));
    }
}
