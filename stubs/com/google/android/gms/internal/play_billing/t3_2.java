package com.google.android.gms.internal.play_billing;

/** Stand-in builder of u3_2, the billing library's log envelope. */
public final class t3_2 extends t1 {
    t3_2(u3_2 message) {
        super(message);
    }

    public void c(l3 details) {
        b();
        ((u3_2) p).details = details;
    }
}
