/*
 * Each answer method sends exactly one buffer to the ByteReply: an encoded success, an encoded
 * error without a stack trace, or null.
 */
package system;

import app.platform.ChannelHandler;

import channel.CallCodec;
import channel.Channel;

import messaging.ByteReply;

/** Answers one incoming call, encoded with the codec of the owner's channel. */
public final class CallResult {
    public final ChannelHandler owner;
    public final ByteReply reply;

    /**
     * The kind argument is not stored; owner must be a ChannelHandler whose secondary field holds
     * the Channel.
     */
    public CallResult(Object owner, ByteReply reply, int kind) {
        this.owner = (ChannelHandler) owner;
        this.reply = reply;
    }

    private CallCodec codec() {
        return ((Channel) owner.secondary).codec;
    }

    public void success(Object result) {
        reply.send(codec().encodeSuccess(result));
    }

    public void error(String code, String message, Object details) {
        reply.send(codec().encodeError(code, message, details, null));
    }

    public void notImplemented() {
        reply.send(null);
    }
}
