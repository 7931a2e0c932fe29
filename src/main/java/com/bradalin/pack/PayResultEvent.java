/*
 * Carries the request code of an activity result from the host activity to event-bus subscribers.
 * It is immutable once built.
 */
package com.bradalin.pack;

/**
 * An activity result that reached the host activity's onActivityResult, posted on the event bus
 * so that an open PayDialog can check the order after an external pay app returns.
 */
public class PayResultEvent {

    private final int requestCode;

    public PayResultEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
