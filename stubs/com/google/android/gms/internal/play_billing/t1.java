package com.google.android.gms.internal.play_billing;

/** Stand-in base builder of the billing library's internal messages. */
public abstract class t1 {
    // The message being built.
    public Object p;
    private boolean built;

    t1(Message message) {
        p = message;
    }

    // Copy-on-write: called before each change, it copies a message that a() already handed out.
    public final void b() {
        if (built) {
            p = ((Message) p).copy();
            built = false;
        }
    }

    public final Object a() {
        built = true;
        return p;
    }
}
