package core;

import java.util.Collections;
import java.util.Map;

/** A config of named values; two configs are equal when their values are. */
public final class KeyedConfig {
    public static final KeyedConfig EMPTY = new KeyedConfig(Collections.emptyMap());

    public final Map<String, Object> values;

    public KeyedConfig(Map<String, Object> values) {
        this.values = values;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyedConfig && values.equals(((KeyedConfig) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
