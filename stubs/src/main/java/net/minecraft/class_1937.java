// Stand-in for the Minecraft server's level: one server level, blocks by position, air elsewhere.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();

    public boolean method_8608() {
        return false;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /**
     * True when the state there changed.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        blocks.put(pos, state);
        return !old.equals(state);
    }

    /**
     * Sets air; true when there was a block.
     */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 entity) {
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }
}
