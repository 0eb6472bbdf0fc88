/*
 * Marker interface with no methods, shared by the renderer classes.
 */
package core;

public interface Renderer {
}
