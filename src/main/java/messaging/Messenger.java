package messaging;

import channel.MessageHandler;

/** Carries binary messages between the engine and named channels. */
public interface Messenger {
    // A null handler removes the channel's handler.
    void setMessageHandler(String channel, MessageHandler handler);
}
