package com.google.android.gms.internal.play_billing;

/** Stand-in builder of c3_2, a billing library internal message. */
public final class b3_2 extends t1 {
    b3_2(c3_2 message) {
        super(message);
    }
}
