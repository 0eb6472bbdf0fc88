/*
 * Turns values and method calls into UTF-8 JSON text with org.json and parses them back. Every
 * encoder ends in encode, and decodeCall builds on decode.
 */
package channel;

import app.platform.ChannelHandler;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The JSON method codec. A call is {"method": name, "args": value}, a success [value] and an error
 * [code, message, details], with the stack trace as a 4th element when there is one.
 */
public final class PrimaryCodec implements CallCodec, Codec {
    public static final PrimaryCodec INSTANCE = new PrimaryCodec();

    @Override
    public ByteBuffer encode(Object message) {
        Object value = JSONObject.wrap(message);
        // Strings are quoted explicitly because String.valueOf would write them bare, so hi
        // becomes "hi".
        String text = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
        return ByteBuffer.wrap(text.getBytes(StandardCharsets.UTF_8));
    }

    // JSON null decodes as null.
    @Override
    public Object decode(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        byte[] bytes = new byte[message.remaining()];
        // Reading all remaining bytes moves the caller's buffer to its end.
        message.get(bytes);
        try {
            Object value = new JSONTokener(new String(bytes, StandardCharsets.UTF_8)).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public ChannelHandler decodeCall(ByteBuffer call) {
        try {
            JSONObject object = (JSONObject) decode(call);
            // A missing args key and an explicit JSON null both give null arguments. A missing
            // method makes getString throw, which is rethrown as IllegalArgumentException.
            Object args = object.opt("args");
            return new ChannelHandler(object.getString("method"), args == JSONObject.NULL ? null : args, 0);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid method call", e);
        }
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        // A success value of 5 is sent as [5].
        return encode(new JSONArray().put(JSONObject.wrap(result)));
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details, String stackTrace) {
        // wrap turns a null message or null details into JSON null, so the array keeps three slots
        // before the optional trace.
        JSONArray envelope = new JSONArray().put(code).put(JSONObject.wrap(message)).put(JSONObject.wrap(details));
        if (stackTrace != null) {
            envelope.put(stackTrace);
        }
        return encode(envelope);
    }
}
