/*
 * Marker interface with no methods, implemented by keyboard handlers.
 */
package keyboard;

public interface KeyHandler {
}
