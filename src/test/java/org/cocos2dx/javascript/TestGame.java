/*
 * Helpers over Robolectric. start drives a new AppActivity through setup, that is create, start
 * and resume. idle runs only main-looper work that is already due, while idleFor also moves the
 * clock forward so delayed posts fire. log keeps just the message text of ShadowLog entries for
 * one tag.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Shared steps of the tests: start the game as its launcher does, run the main looper, and read
 * what reached the game (the engine stand-in logs each script) or the sign-in/billing SDK.
 */
final class TestGame {
    private TestGame() {
    }

    static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static List<String> log(String tag) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** The scripts that the engine was given, in order. */
    static List<String> scripts() {
        return log("Cocos2dxJsBridge");
    }

    /** The app's meta-data settings, changeable before the code reads them. */
    static Bundle settings() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Edits the installed package's meta-data bundle in place, so a value put here is seen by
        // any code that fetches meta-data afterwards.
        return shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData;
    }
}
