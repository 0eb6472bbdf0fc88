package channel;

import app.platform.ChannelHandler;

import messaging.Messenger;

/** A named method channel on a messenger. */
public final class Channel {
    public final Messenger messenger;
    public final String name;
    public final CallCodec codec;

    public Channel(Messenger messenger, String name, CallCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    // A null handler removes the registration. Kind 12 is the incoming-call role of ChannelHandler.
    public void setHandler(CallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new ChannelHandler(handler, this, 12));
    }
}
