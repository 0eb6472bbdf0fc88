package com.google.android.gms.internal.play_billing;

/** Stand-in builder of e3_2, a billing library internal message. */
public final class d3_2 extends t1 {
    d3_2(e3_2 message) {
        super(message);
    }
}
