/*
 * An empty configuration class with no fields or methods.
 */
package render;

public final class RenderConfig {
}
