package com.google.android.gms.internal.play_billing;

/** Stand-in builder of l3, a billing library internal message. */
public final class k3 extends t1 {
    k3(l3 message) {
        super(message);
    }
}
