/*
 * Writes values, method calls and call results in the binary form described above and reads them
 * back. Every public method goes through the recursive write and read, which share the size
 * helpers. encode fills a fresh stream each time, while decode reads from the caller's buffer and
 * moves its position forward; decodeCall relies on this by decoding twice from one buffer.
 */
package channel;

import app.platform.ChannelHandler;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard binary method codec: each value is a type byte and its little-endian payload.
 * Sizes take one byte below 254, else 254 and two bytes, or 255 and four; doubles are aligned to
 * 8 bytes. A call is the name then the arguments; a success is byte 0 then the value, an error
 * byte 1 then code, message, details and, when there is one, the stack trace.
 */
public final class SecondaryCodec implements CallCodec, Codec {
    public static final SecondaryCodec INSTANCE = new SecondaryCodec();

    private static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 6, STRING = 7, BYTES = 8,
            LIST = 12, MAP = 13;

    @Override
    public ByteBuffer encode(Object message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, message);
        return ByteBuffer.wrap(out.toByteArray());
    }

    // Reads one value and leaves the buffer after it, so consecutive values can be read in turn.
    @Override
    public Object decode(ByteBuffer message) {
        // order() switches the caller's buffer to little-endian in place, so the second decode in
        // decodeCall reads the same way; a null buffer decodes as null.
        return message == null ? null : read(message.order(ByteOrder.LITTLE_ENDIAN));
    }

    @Override
    public ChannelHandler decodeCall(ByteBuffer call) {
        Object method = decode(call);
        Object args = decode(call);
        // A non-string or null name, or bytes left after the arguments, means the message was not
        // a single call.
        if (!(method instanceof String) || call.hasRemaining()) {
            throw new IllegalArgumentException("Method call corrupted");
        }
        return new ChannelHandler(method, args, 0);
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Marker 0 tells the reader this is a success; encodeError writes 1 instead.
        out.write(0);
        write(out, result);
        return ByteBuffer.wrap(out.toByteArray());
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details, String stackTrace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        write(out, code);
        write(out, message);
        write(out, details);
        if (stackTrace != null) {
            write(out, stackTrace);
        }
        return ByteBuffer.wrap(out.toByteArray());
    }

    private static void write(ByteArrayOutputStream out, Object value) {
        if (value == null || value instanceof Boolean) {
            out.write(value == null ? NULL : (Boolean) value ? TRUE : FALSE);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            out.write(INT);
            writeLittleEndian(out, ((Number) value).intValue(), 4);
        } else if (value instanceof Long) {
            out.write(LONG);
            writeLittleEndian(out, (Long) value, 8);
        } else if (value instanceof Double || value instanceof Float) {
            out.write(DOUBLE);
            // Padding is measured from the first byte of the whole message, because nested values
            // share one stream. For example, a top-level double's type byte ends at offset 1, so
            // seven zeros pad to offset 8.
            while (out.size() % 8 != 0) {
                out.write(0);
            }
            writeLittleEndian(out, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
        } else if (value instanceof String || value instanceof byte[]) {
            // Sizes count UTF-8 bytes, not characters, so "é" is written with size 2.
            byte[] bytes = value instanceof String ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
            out.write(value instanceof String ? STRING : BYTES);
            writeSize(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            out.write(LIST);
            writeSize(out, ((List<?>) value).size());
            for (Object item : (List<?>) value) {
                write(out, item);
            }
        } else if (value instanceof Map) {
            out.write(MAP);
            writeSize(out, ((Map<?, ?>) value).size());
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                write(out, entry.getKey());
                write(out, entry.getValue());
            }
        } else {
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
    }

    private static void writeLittleEndian(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // ByteArrayOutputStream.write keeps only the low 8 bits, so shifting by 8 each step
            // writes the least significant byte first; 258 in 4 bytes gives 02 01 00 00.
            out.write((int) (value >>> (8 * i)));
        }
    }

    private static void writeSize(ByteArrayOutputStream out, int size) {
        // For example, 253 is the single byte FD, 254 becomes FE then FE 00, and 70000 becomes FF
        // then 70 11 01 00.
        if (size < 254) {
            out.write(size);
        } else if (size <= 0xffff) {
            out.write(254);
            writeLittleEndian(out, size, 2);
        } else {
            out.write(255);
            writeLittleEndian(out, size, 4);
        }
    }

    private static int readSize(ByteBuffer in) {
        // The mask reads the marker as unsigned; getChar then gives an unsigned 16-bit size in the
        // buffer's little-endian order.
        int size = in.get() & 0xff;
        return size < 254 ? size : size == 254 ? in.getChar() : in.getInt();
    }

    private static Object read(ByteBuffer in) {
        byte type = in.get();
        switch (type) {
            case NULL:
                return null;
            case TRUE:
                return true;
            case FALSE:
                return false;
            case INT:
                return in.getInt();
            case LONG:
                return in.getLong();
            case DOUBLE:
                // Rounds the absolute position up to a multiple of 8 to match the writer's
                // padding: position 9 moves to 16, and 8 stays 8.
                in.position((in.position() + 7) & ~7);
                return in.getDouble();
            case STRING:
            case BYTES: {
                byte[] bytes = new byte[readSize(in)];
                in.get(bytes);
                return type == STRING ? new String(bytes, StandardCharsets.UTF_8) : bytes;
            }
            case LIST: {
                int size = readSize(in);
                List<Object> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case MAP: {
                int size = readSize(in);
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < size; i++) {
                    // Java evaluates arguments left to right, so each key is read before its
                    // value. A repeated key keeps the last value, and HashMap does not keep entry
                    // order.
                    map.put(read(in), read(in));
                }
                return map;
            }
            default:
                // Unknown tags, including 5 and 9 to 11 which this codec never writes, stop
                // decoding.
                throw new IllegalArgumentException("Message corrupted");
        }
    }
}
