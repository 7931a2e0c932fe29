/*
 * Dispatches event objects to annotated methods of registered objects by reflection, always
 * running them on the Android main thread. register and unregister change a copy-on-write list
 * while holding a lock on that list. post walks a snapshot of the list without locking and matches
 * each receiver's public one-argument BusReceiver methods against the event's runtime class. Each
 * match becomes a Runnable that checks registration again when it runs, so a delivery queued from
 * a background thread is dropped if its receiver was unregistered in the meantime. A receiver's
 * exception is logged and does not stop delivery to the others.
 */
package com.bradalin.gamesdk.framework.xbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bradalin.gamesdk.framework.xbus.annotation.BusReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small event bus. {@link #post(Object)} hands the event to every registered object's public
 * {@link BusReceiver} methods whose single parameter accepts the event's type, on the thread that
 * the method's {@link EventMode} names. Nothing reaches an object after it is unregistered, even
 * a delivery already queued for another thread.
 */
public class Bus {

    private static final String TAG = "Bus";

    /** Where a receiver runs. */
    public enum EventMode {
        /** On the main thread: directly when posted there, else queued to it. */
        Main
    }

    /**
     * Lazily created shared instance; volatile so that the double-checked creation in getDefault
     * publishes a fully built Bus to other threads.
     */
    private static volatile Bus defaultBus;

    /**
     * Copy-on-write, so post can iterate while another thread registers or unregisters; the
     * iteration sees the list as it was when post began.
     */
    private final List<Object> receivers = new CopyOnWriteArrayList<Object>();

    public static Bus getDefault() {
        if (defaultBus == null) {
            synchronized (Bus.class) {
                if (defaultBus == null) {
                    defaultBus = new Bus();
                }
            }
        }
        return defaultBus;
    }

    /** Registers the object's receiver methods; registering twice has no further effect. */
    public void register(Object target) {
        // The lock makes the check and the add one step, so two threads registering the same
        // object at once still add it only once. Objects are compared by identity (==), not
        // equals.
        synchronized (receivers) {
            if (!isRegistered(target)) {
                receivers.add(target);
            }
        }
    }

    public void unregister(Object target) {
        synchronized (receivers) {
            // Removing inside this loop works because the copy-on-write iterator walks a snapshot;
            // register ensures there is at most one identical entry.
            for (Object receiver : receivers) {
                if (receiver == target) {
                    receivers.remove(receiver);
                    return;
                }
            }
        }
    }

    private boolean isRegistered(Object target) {
        for (Object receiver : receivers) {
            if (receiver == target) {
                return true;
            }
        }
        return false;
    }

    public void post(Object event) {
        // Methods are looked up again for every receiver on every post. Matching uses
        // assignability, so a method taking Object gets every event, and a receiver with two
        // matching methods gets the event twice.
        for (Object receiver : receivers) {
            for (Method method : receiverMethods(receiver.getClass())) {
                if (method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                    dispatch(receiver, method, event);
                }
            }
        }
    }

    private void dispatch(final Object receiver, final Method method, final Object event) {
        final Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (isRegistered(receiver)) {
                    invoke(receiver, method, event);
                }
            }
        };
        // Every mode is Main: run now on the main thread, else queue there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Posted on the main thread, the receiver runs at once, inside post and before post
            // returns.
            delivery.run();
        } else {
            // From any other thread the delivery is queued, so post returns before the receiver
            // runs and the registration check happens only then.
            new Handler(Looper.getMainLooper()).post(delivery);
        }
    }

    private static void invoke(Object receiver, Method method, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            // An exception stays with its receiver so the others still get the event.
            Log.e(TAG, "receiver " + method + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "receiver " + method + " not accessible", e);
        }
    }

    /** The public, one-parameter @BusReceiver methods of the class (inherited ones included). */
    private static List<Method> receiverMethods(Class<?> type) {
        List<Method> found = new ArrayList<Method>();
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(BusReceiver.class)
                    && method.getParameterTypes().length == 1
                    && !method.getParameterTypes()[0].isPrimitive()) {
                // getMethods returns only public methods, inherited ones included, so an annotated
                // private or package-level method is never found.
                method.setAccessible(true);
                found.add(method);
            }
        }
        return found;
    }
}
