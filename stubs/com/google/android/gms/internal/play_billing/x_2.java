package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** Stand-in for the billing library's internal logger. */
public final class x_2 {
    public static void i(String tag, String message, Throwable thrown) {
        Log.w(tag, message, thrown);
    }
}
