/*
 * A Renderer holding a Listener and a Looper, both fixed at construction and never changed.
 */
package listening;

import android.os.Looper;

import core.Listener;
import core.Renderer;

public final class ListenerRenderer implements Renderer {
    public final Listener listener;
    public final Looper looper;

    public ListenerRenderer(Listener listener, Looper looper) {
        this.listener = listener;
        this.looper = looper;
    }
}
