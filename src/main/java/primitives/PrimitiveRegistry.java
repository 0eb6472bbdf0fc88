/*
 * Maps key and primitive class pairs to their constructors, alongside a separate untyped wrapper
 * map.
 */
package primitives;

import java.util.HashMap;
import java.util.Map;

public final class PrimitiveRegistry {
    public final Map<PrimitiveKey, PrimitiveConstructor> constructors = new HashMap<>();
    public final Map<Object, Object> wrappers = new HashMap<>();
}
