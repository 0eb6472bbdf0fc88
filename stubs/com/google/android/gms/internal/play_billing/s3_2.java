package com.google.android.gms.internal.play_billing;

/** Stand-in for an internal message class of the billing library (protobuf-lite style). */
public final class s3_2 extends Message {
    public boolean flag;

    public q3_2 g() {
        return new q3_2((s3_2) copy());
    }

    public static void n(s3_2 flags, boolean flag) {
        flags.flag = flag;
    }
}
