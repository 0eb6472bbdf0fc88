/*
 * Marks an audio processing stage and offers a shared zero-capacity buffer.
 */
package audio;

import java.nio.ByteBuffer;

public interface AudioProcessor {
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocate(0);
}
