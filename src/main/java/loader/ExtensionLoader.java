package loader;

import extract.Extractor;

import java.lang.reflect.Constructor;

/** Loads an optional extension's Extractor class by name. */
public final class ExtensionLoader {
    public final String className;
    public final Class<?>[] parameterTypes;

    public ExtensionLoader(String className, Class<?>... parameterTypes) {
        this.className = className;
        this.parameterTypes = parameterTypes;
    }

    // Throws ClassNotFoundException when the extension is absent.
    public Constructor<? extends Extractor> getConstructor() throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(className).asSubclass(Extractor.class).getConstructor(parameterTypes);
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }
}
