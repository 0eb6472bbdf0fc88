/*
 * Receives one binary channel message and answers it through a ByteReply.
 */
package channel;

import java.nio.ByteBuffer;

import messaging.ByteReply;

public interface MessageHandler {
    void onMessage(ByteBuffer message, ByteReply reply);
}
