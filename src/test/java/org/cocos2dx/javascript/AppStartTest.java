/*
 * Walks start-up under Robolectric: VegaSplashActivity runs, the clock moves on five seconds so
 * that its hand-over to AppActivity fires, and the intent it started builds the game activity. The
 * test then checks that both static references the bridges use point at that activity.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the launcher's splash hands over to AppActivity, which the bridges then use.
 * With -Drobolectric.logging=stdout this is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashHandsOverToAppActivityThatTheBridgesUse() throws Exception {
        VegaSplashActivity splash = Robolectric.buildActivity(VegaSplashActivity.class).setup().get();
        // Advances the main looper by 5000 ms, which is enough for the splash's delayed start to
        // run.
        TestGame.idleFor(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
        AppActivity activity = game.get();
        assertSame(activity, AppActivity.getInstance());
        // SDKFacade keeps the activity in a private static field, so it is read through
        // reflection.
        Field main = SDKFacade.class.getDeclaredField("_activityMain");
        main.setAccessible(true);
        assertSame(activity, main.get(null));

        // Runs the activity through to destroy, so that its teardown code also runs inside the
        // test.
        game.pause().stop().destroy();
    }
}
