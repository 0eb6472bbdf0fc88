/*
 * Receives one decoded reply value.
 */
package channel;

public interface ReplyCallback {
    void handleReply(Object reply);
}
