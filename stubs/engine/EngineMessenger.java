package engine;

import channel.MessageHandler;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import messaging.Messenger;

/**
 * Stand-in for the engine's side of the channels: it keeps the handler registered on each
 * channel, hands it a message and gives back the answer.
 */
public final class EngineMessenger implements Messenger {
    private final Map<String, MessageHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    // Returns the handler's answer, null when it answered nothing; no handler on the channel throws.
    public ByteBuffer send(String channel, ByteBuffer message) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("No handler on " + channel);
        }
        ByteBuffer[] answer = new ByteBuffer[1];
        handler.onMessage(message, reply -> answer[0] = reply);
        return answer[0];
    }
}
