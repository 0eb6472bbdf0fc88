/*
 * A Renderer that keeps the RendererBuilder it was made from.
 */
package render;

import core.Renderer;

public final class BuiltRenderer implements Renderer {
    public final RendererBuilder builder;

    public BuiltRenderer(RendererBuilder builder) {
        this.builder = builder;
    }
}
