package messaging;

import java.nio.ByteBuffer;

public interface ByteReply {
    // A null reply means no answer, or that the method is not implemented.
    void send(ByteBuffer reply);
}
