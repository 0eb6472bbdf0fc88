package com.google.android.gms.internal.play_billing;

/** Stand-in for an internal message class of the billing library (protobuf-lite style). */
public final class c3_2 extends Message {
    public s3_2 flags = new s3_2();

    public b3_2 g() {
        return new b3_2((c3_2) copy());
    }

    public s3_2 o() {
        return flags;
    }

    public static void s(c3_2 event, s3_2 flags) {
        event.flags = flags;
    }
}
