package com.google.android.gms.internal.play_billing;

/** Stand-in for an internal message class of the billing library (protobuf-lite style). */
public final class l3 extends Message {
    public int code;
    public long timestamp;

    public k3 g() {
        return new k3((l3) copy());
    }

    public static void p(l3 details, int code) {
        details.code = code;
    }

    public static void r(l3 details, long timestamp) {
        details.timestamp = timestamp;
    }
}
