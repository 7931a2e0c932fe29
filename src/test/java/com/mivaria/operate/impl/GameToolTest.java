/*
 * Runs GameTool.start on a plain Robolectric Activity and records each code passed to the
 * callback. Comparing the whole list as a string means a missing callback or a second one also
 * fails the test.
 */
package com.mivaria.operate.impl;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mivaria.operate.api.IOperate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The operate tool applies the config that ships with the app, or reports 3 without one. */
@RunWith(RobolectricTestRunner.class)
public class GameToolTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> codes = new ArrayList<Integer>();
    private final IOperate.Callback cb = new IOperate.Callback() {
        @Override
        public void onResult(int code) {
            codes.add(code);
        }
    };

    @Test
    public void shippedConfigIsAppliedThenReportsZero() {
        new GameTool().start(activity, cb);
        assertEquals("[0]", codes.toString());
    }

    @Test
    public void missingConfigReportsThree() {
        // The constructor takes the config path; this path has no file, and the callback gets 3
        // instead of 0.
        new GameTool("operate/none.json").start(activity, cb);
        assertEquals("[3]", codes.toString());
    }
}
