/*
 * Each setter overwrites event, so only the last event set remains.
 */
package com.google.android.gms.internal.play_billing;

/** Stand-in for the billing library's log envelope: details plus one event. */
public final class u3_2 extends Message {
    public l3 details;
    public Message event;

    public static t3_2 t() {
        return new t3_2(new u3_2());
    }

    public static void n(u3_2 envelope, c3_2 event) {
        envelope.event = event;
    }

    public static void o(u3_2 envelope, e3_2 event) {
        envelope.event = event;
    }

    public static void p(u3_2 envelope, h3_2 event) {
        envelope.event = event;
    }

    public static void r(u3_2 envelope, x3_2 event) {
        envelope.event = event;
    }

    public static void s(u3_2 envelope, y3_2 event) {
        envelope.event = event;
    }
}
