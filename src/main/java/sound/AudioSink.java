/*
 * Wraps the SinkBuilder whose settings it was created from.
 */
package sound;

import common.SinkBuilder;

public final class AudioSink {
    public final SinkBuilder builder;

    public AudioSink(SinkBuilder builder) {
        this.builder = builder;
    }
}
