/*
 * Implements bb.a_2 as an object that holds only kind, set by whichever constructor built it. run
 * uses kind to choose between two completion messages.
 */
package app.click;

import g6.m0_2;

import n9.b1_2;
import n9.o0_2;
import n9.x0_2;

/**
 * The completion action that DispatchingHandler hands to Firebase's internal callbacks. kind
 * records which constructor ran: 0 for an impression written for a message through
 * {@code callbacks.c.J().g(...)}, 1 for an item handled through {@code source.a.b(item).d(...)}.
 */
public final class DispatchingListener implements bb.a_2 {
    public final int kind;

    public DispatchingListener(o0_2 callbacks, r9.h_2 message) {
        kind = 0;
    }

    public DispatchingListener(b1_2 source, x0_2 item) {
        kind = 1;
    }

    /**
     * Each kind only logs that its write completed.
     */
    @Override
    public void run() {
        // Any kind other than 0 takes the item message.
        switch (kind) {
            case 0:
                m0_2.d("Impression write completed");
                break;
            default:
                m0_2.d("Item write completed");
                break;
        }
    }
}
