package errors;

/** Each method always throws, so the lines after its call are never reached. */
public final class Errors {
    public static void unexpected() {
        throw new IllegalStateException("Unexpected value");
    }

    public static void nullArgument(String message) {
        throw new NullPointerException(message);
    }
}
