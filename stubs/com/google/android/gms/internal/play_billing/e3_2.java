package com.google.android.gms.internal.play_billing;

/** Stand-in for an internal message class of the billing library (protobuf-lite style). */
public final class e3_2 extends Message {
    public s3_2 flags = new s3_2();

    public d3_2 g() {
        return new d3_2((e3_2) copy());
    }

    public s3_2 n() {
        return flags;
    }

    public static void q(e3_2 event, s3_2 flags) {
        event.flags = flags;
    }
}
