/*
 * Identifies a pair of key class and primitive class so the pair can serve as a hash map key.
 */
package primitives;

import java.util.Objects;

public final class PrimitiveKey {
    public final Class<?> keyClass;
    public final Class<?> primitiveClass;

    public PrimitiveKey(Class<?> keyClass, Class<?> primitiveClass) {
        this.keyClass = keyClass;
        this.primitiveClass = primitiveClass;
    }

    @Override
    public boolean equals(Object other) {
        // Classes are compared by identity and hashed as the same pair, so equal keys always share
        // a hash code.
        return other instanceof PrimitiveKey && keyClass == ((PrimitiveKey) other).keyClass
                && primitiveClass == ((PrimitiveKey) other).primitiveClass;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyClass, primitiveClass);
    }

    @Override
    public String toString() {
        // String and Integer give "String with primitive type: Integer".
        return keyClass.getSimpleName() + " with primitive type: " + primitiveClass.getSimpleName();
    }
}
