/*
 * Lists int constants and converts them to zero-based indexes.
 */
package enums;

/** Enum constants numbered from 1. */
public final class EnumValues {
    // Gives 1..count.
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * 1 gives index 0 and 3 gives 2, matching positions in values().
     */
    public static int ordinal(int value) {
        return value - 1;
    }
}
