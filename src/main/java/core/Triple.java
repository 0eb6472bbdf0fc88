/*
 * Holds three untyped, mutable values; callers cast each to its expected type.
 */
package core;

public final class Triple {
    public Object first;
    public Object second;
    public Object third;
}
