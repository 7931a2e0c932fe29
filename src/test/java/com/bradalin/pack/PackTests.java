/*
 * Test helpers for the SDK dialog tests. They advance the Robolectric main looper until a
 * condition holds, find a dialog's WebView and feed its client fake link requests, and wipe
 * AppConfig's static state so settings do not carry over between tests.
 */
package com.bradalin.pack;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

/** Shared steps of the SDK dialog tests. */
final class PackTests {
    private PackTests() {
    }

    /** Runs the main looper (its clock 20 ms a step) until done, for at most 5 s of real time. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before each step, so a condition that is already true costs no
        // wait. Each step sleeps 10 ms of real time, then moves the looper clock 20 ms.
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The first WebView in the view's tree. */
    static WebView webView(View view) {
        // Searches depth-first in child order, so the earliest WebView wins. Returns null when the
        // tree has none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A main-frame link, as the WebView hands it to its client. */
    static WebResourceRequest request(final String url) {
        // Answers as a GET with a user gesture and no headers, the form the client's request
        // overload of shouldOverrideUrlLoading receives.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** Clears every AppConfig setting (static, so it outlives a test). */
    static void resetConfig() throws Exception {
        for (Field field : AppConfig.class.getDeclaredFields()) {
            field.setAccessible(true);
            // A null target works because the fields are static. A primitive or final field would
            // make set throw, so AppConfig must hold only non-final object fields.
            field.set(null, null);
        }
    }
}
