/*
 * Holds a mutable Context; the two-argument constructor ignores its boolean flag.
 */
package holders;

import android.content.Context;

public final class ContextHolder {
    public Context context;

    public ContextHolder() {
    }

    public ContextHolder(Context context, boolean flag) {
        this.context = context;
    }
}
