package sound;

import bags.ValueBag;

/** bag: first the Context, second the SinkFactory, third the ModeProvider, fourth the default Capabilities. */
public final class CapabilitiesSource {
    public final ValueBag bag;

    public CapabilitiesSource(ValueBag bag) {
        this.bag = bag;
    }
}
