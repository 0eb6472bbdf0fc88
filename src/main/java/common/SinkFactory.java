/*
 * Holds an Android Context and an integer mode, both fixed at construction.
 */
package common;

import android.content.Context;

public final class SinkFactory {
    public final Context context;
    public final int mode;

    public SinkFactory(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }
}
