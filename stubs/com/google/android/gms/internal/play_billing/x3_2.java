package com.google.android.gms.internal.play_billing;

/** Stand-in for an internal message class of the billing library (protobuf-lite style). */
public final class x3_2 extends Message {
}
