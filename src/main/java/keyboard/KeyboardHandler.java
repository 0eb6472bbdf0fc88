package keyboard;

import java.util.HashMap;
import java.util.Map;

public final class KeyboardHandler implements KeyHandler {
    // Each pressed physical key to its logical key.
    public final Map<Long, Long> pressedKeys = new HashMap<>();
}
