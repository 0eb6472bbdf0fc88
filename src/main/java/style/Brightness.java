/*
 * Reads an encoded brightness name into its int code.
 */
package style;

/** Icon brightness: 1 light, 2 dark; 0 means unset. */
public final class Brightness {
    public static int parse(String name) {
        switch (name) {
            case "Brightness.light":
                return 1;
            case "Brightness.dark":
                return 2;
            // The case must match exactly; a null name throws NullPointerException from the string
            // switch.
            default:
                throw new IllegalArgumentException("No such Brightness: " + name);
        }
    }
}
