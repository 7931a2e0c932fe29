package com.mivaria.operate.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mivaria.operate.api.IOperate;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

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
    public void shippedConfigIsAppliedThenReportsZero() throws Exception {
        GameTool tool = new GameTool();
        tool.start(activity, cb);
        String shipped = new Scanner(activity.getAssets().open("operate/game_tool.json"), "UTF-8")
                .useDelimiter("\\A").next().trim();
        assertEquals(shipped, tool.getData());
        assertTrue(tool.isApplied());
        assertEquals("[0]", codes.toString());
    }

    @Test
    public void missingConfigReportsThree() {
        GameTool tool = new GameTool("operate/none.json");
        tool.start(activity, cb);
        assertNull(tool.getData());
        assertFalse(tool.isApplied());
        assertEquals("[3]", codes.toString());
    }
}
