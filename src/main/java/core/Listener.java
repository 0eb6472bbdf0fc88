/*
 * Marker interface with no methods; renderers keep one as a field.
 */
package core;

public interface Listener {
}
