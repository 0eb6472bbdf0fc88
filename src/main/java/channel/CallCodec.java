package channel;

import app.platform.ChannelHandler;

import java.nio.ByteBuffer;

/** Encodes method calls and their answers. */
public interface CallCodec {
    ChannelHandler decodeCall(ByteBuffer call);

    ByteBuffer encodeSuccess(Object result);

    // A null stackTrace leaves it out of the envelope.
    ByteBuffer encodeError(String code, String message, Object details, String stackTrace);

    default ByteBuffer encodeError(String message, String stackTrace) {
        return encodeError("error", message, null, stackTrace);
    }
}
