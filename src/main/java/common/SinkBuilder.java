package common;

import android.content.Context;

import core.Triple;

import sound.Capabilities;
import sound.CapabilitiesSource;
import sound.ModeProvider;

/** Settings of an audio sink; it may be built only once. */
public final class SinkBuilder {
    public final Context context;
    public boolean built;
    // first: all AudioProcessors, second: the DefaultProcessor, third: the SpeedProcessor.
    public Triple processorChain;
    public CapabilitiesSource capabilitiesSource;
    public SinkFactory sinkFactory;
    public ModeProvider modeProvider;
    public Capabilities defaultCapabilities;

    public SinkBuilder(Context context) {
        this.context = context;
    }
}
