/*
 * A Renderer with no state or behavior of its own.
 */
package plain;

import core.Renderer;

public final class PlainRenderer implements Renderer {
}
