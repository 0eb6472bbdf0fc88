/*
 * Keeps the mutable state of a speed and pitch stage: pending and active input and output formats,
 * two working buffers and the output sample rate.
 */
package audio;

import java.nio.ByteBuffer;

/** Changes speed and pitch; 1.0 leaves audio unchanged. */
public final class SpeedProcessor implements AudioProcessor {
    public float speed;
    public float pitch;
    public StreamFormat pendingInputFormat;
    public StreamFormat pendingOutputFormat;
    public StreamFormat inputFormat;
    public StreamFormat outputFormat;
    public ByteBuffer buffer;
    public ByteBuffer outputBuffer;
    public int outputSampleRate;
}
