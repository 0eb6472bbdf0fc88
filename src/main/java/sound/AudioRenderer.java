/*
 * Gathers everything an audio renderer receives at construction: the Context, a ContextHolder, a
 * Handler, the Listener and the AudioSink. All five fields are final, so a different sink or
 * listener needs a new renderer.
 */
package sound;

import android.content.Context;
import android.os.Handler;

import core.Listener;
import core.Renderer;

import holders.ContextHolder;

public final class AudioRenderer implements Renderer {
    public final Context context;
    public final ContextHolder holder;
    public final Handler handler;
    public final Listener listener;
    public final AudioSink sink;

    public AudioRenderer(Context context, ContextHolder holder, Handler handler, Listener listener, AudioSink sink) {
        this.context = context;
        this.holder = holder;
        this.handler = handler;
        this.listener = listener;
        this.sink = sink;
    }
}
