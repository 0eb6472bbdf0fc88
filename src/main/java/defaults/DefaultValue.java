/*
 * Exposes one shared instance through INSTANCE; it has no state.
 */
package defaults;

public final class DefaultValue {
    public static final DefaultValue INSTANCE = new DefaultValue();
}
