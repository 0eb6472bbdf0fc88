/*
 * Holds one immutable int, which value() returns unchanged.
 */
package settings;

public final class SettingsSource {
    private final int value;

    public SettingsSource(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
