/*
 * Tests the default Bus under Robolectric. A post from another thread reaches receiver methods on
 * the main thread once its looper runs. A post on the main thread arrives at once. Registering
 * twice still delivers once. Unregistering drops deliveries that are still queued.
 */
package com.bradalin.gamesdk.framework.xbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusTest {

    public static class Receiver {
        final List<String> got = new CopyOnWriteArrayList<>();

        @BusReceiver(mode = Bus.EventMode.Main)
        public void text(String event) {
            got.add("text:" + event + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
        }

        @BusReceiver
        public void any(Object event) {
            got.add("any:" + event + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
        }

        @BusReceiver
        public void number(Integer event) {
            got.add("number:" + event);
        }

        public void notReceiver(String event) {
            got.add("plain:" + event);
        }
    }

    private static void postFromThread(Object event) throws InterruptedException {
        // The join makes sure post has returned before any check runs.
        Thread sender = new Thread(() -> Bus.getDefault().post(event));
        sender.start();
        sender.join();
    }

    @Test
    public void deliversToMatchingReceiversOnMainThreadUntilUnregistered() throws Exception {
        Bus bus = Bus.getDefault();
        Receiver a = new Receiver();
        Receiver b = new Receiver();
        bus.register(a);
        // Registered twice, yet the checks below expect one entry per matching method.
        bus.register(a);
        bus.register(b);
        try {
            postFromThread("hi");
            assertTrue(a.got.isEmpty()); // queued for the main thread
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(new HashSet<>(Arrays.asList("text:hi@main", "any:hi@main")), new HashSet<>(a.got));
            assertEquals(2, a.got.size());
            assertEquals(a.got.size(), b.got.size());

            bus.post("now"); // on the main thread: delivered at once
            // Two more entries, text and any, for "now".
            assertEquals(4, a.got.size());

            postFromThread("late");
            bus.unregister(a); // a delivery already queued does not reach it
            shadowOf(Looper.getMainLooper()).idle();
            bus.post("after");
            assertEquals(4, a.got.size());
            // b got both methods for hi, now, late and after: 4 posts × 2 = 8.
            assertEquals(8, b.got.size());
        } finally {
            // The default bus is shared, so both receivers are removed even when an assertion
            // fails.
            bus.unregister(a);
            bus.unregister(b);
        }
    }
}
