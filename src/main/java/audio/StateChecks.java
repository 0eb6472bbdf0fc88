/*
 * Throws an IllegalStateException with no message when the condition is false.
 */
package audio;

public final class StateChecks {
    public static void check(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
