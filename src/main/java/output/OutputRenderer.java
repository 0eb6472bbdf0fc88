/*
 * A Renderer holding a Listener and an Android Looper; neither field can change after
 * construction.
 */
package output;

import android.os.Looper;

import core.Listener;
import core.Renderer;

public final class OutputRenderer implements Renderer {
    public final Listener listener;
    public final Looper looper;

    public OutputRenderer(Listener listener, Looper looper) {
        this.listener = listener;
        this.looper = looper;
    }
}
