package com.google.android.gms.internal.play_billing;

/** Stand-in base of the billing library's internal messages; a built message never changes. */
public abstract class Message implements Cloneable {
    final Message copy() {
        try {
            return (Message) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
