/*
 * Carries one mutable generation counter, which starts at zero.
 */
package system;

public final class ConfigEntry {
    public int generation;
}
