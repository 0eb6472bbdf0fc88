package render;

import android.content.Context;
import android.os.Handler;

import core.Listener;

import holders.ContextHolder;

/** Settings of the built renderer; it may be built only once. */
public final class RendererBuilder {
    public final Context context;
    public ContextHolder adapter;
    public long delayMs;
    public Handler handler;
    public Listener listener;
    public int limit;
    public boolean built;

    public RendererBuilder(Context context) {
        this.context = context;
    }
}
