package com.google.android.gms.internal.play_billing;

/** Stand-in builder of s3_2, a billing library internal message. */
public final class q3_2 extends t1 {
    q3_2(s3_2 message) {
        super(message);
    }
}
