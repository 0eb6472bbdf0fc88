/*
 * A Delegate holding an Android Context and an int value, both fixed at construction.
 */
package delegates;

import android.content.Context;

public final class ContextDelegate implements Delegate {
    public final Context context;
    public final int value;

    public ContextDelegate(Context context, int value) {
        this.context = context;
        this.value = value;
    }
}
