/*
 * Each test registers send-capable activities with Robolectric's package manager, calls
 * ShareManager, and reads the intent it started from the activity's shadow. One test covers text
 * for every platform name, one covers an image, and one covers the three cases in which nothing
 * may start.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Sharing hands a send intent to the platform's app, if it is installed. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    /**
     * Set for every test, since JUnit makes a new instance for each test method; each test has its
     * own activity and an empty started-intent queue.
     */
    private final AppActivity activity = TestGame.start();
    private final ShadowActivity shadow = shadowOf(activity);

    private void install(String pkg) throws Exception {
        ComponentName share = new ComponentName(pkg, pkg + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    @Test
    public void textGoesToEachPlatformsApp() throws Exception {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        install("com.sina.weibo");
        String[][] cases = {{"weixin", "com.tencent.mm"}, {"qq", "com.tencent.mobileqq"}, {"weibo", "com.sina.weibo"}};
        for (String[] c : cases) {
            ShareManager.shareText(c[0], "hi " + c[0]);
            // getNextStartedActivity takes the oldest started intent off the queue, so each pass
            // reads the intent from its own share call.
            Intent sent = shadow.getNextStartedActivity();
            assertEquals(c[1], sent.getPackage());
            assertEquals("text/plain", sent.getType());
            assertEquals("hi " + c[0], sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void imageGoesAsStream() throws Exception {
        install("com.tencent.mobileqq");
        // A real, empty file in the cache dir; the expected stream is its file Uri.
        File image = File.createTempFile("shot", ".png", activity.getCacheDir());
        ShareManager.shareImage(image.getPath(), "qq");
        Intent sent = shadow.getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertEquals(Uri.fromFile(image), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void nothingStartsWithoutTheAppTheFileOrAKnownPlatform() throws Exception {
        // Three calls that must start nothing: text before the app is installed, an image whose
        // file was never created, and a platform name with no mapping. One null at the end covers
        // all three, because any started intent would still be queued.
        ShareManager.shareText("weibo", "hi");
        install("com.sina.weibo");
        ShareManager.shareImage(new File(activity.getCacheDir(), "none.png").getPath(), "weibo");
        ShareManager.shareText("facebook", "hi");
        assertNull(shadow.getNextStartedActivity());
    }
}
