/*
 * Describes an audio stream format; NOT_SET is one shared instance.
 */
package audio;

public final class StreamFormat {
    public static final StreamFormat NOT_SET = new StreamFormat();
}
