/*
 * A Renderer that holds one ContextHolder, set once at construction.
 */
package contextual;

import core.Renderer;

import holders.ContextHolder;

public final class ContextRenderer implements Renderer {
    public final ContextHolder holder;

    public ContextRenderer(ContextHolder holder) {
        this.holder = holder;
    }
}
