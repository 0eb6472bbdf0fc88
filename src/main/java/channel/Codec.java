package channel;

import java.nio.ByteBuffer;

/** Encodes and decodes one message value. */
public interface Codec {
    ByteBuffer encode(Object message);

    Object decode(ByteBuffer message);
}
