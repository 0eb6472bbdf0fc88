/*
 * Receives one decoded message and answers through a ReplyCallback.
 */
package channel;

public interface MessageReceiver {
    void receive(Object message, ReplyCallback reply);
}
