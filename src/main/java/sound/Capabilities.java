/*
 * An empty class; SinkBuilder keeps an instance as its default capabilities.
 */
package sound;

public final class Capabilities {
}
