// Stand-in for the Minecraft server's block: its properties, default state and collision.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 {
    private final boolean collision;
    private final class_2689<class_2248, class_2680> stateDefinition;
    private final class_2680 defaultState;

    /**
     * Each property starts at its first value.
     */
    public class_2248(boolean collision, class_2769<?>... properties) {
        this.collision = collision;
        this.stateDefinition = new class_2689<>(properties);
        Map<class_2769<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (class_2769<?> property : properties) {
            values.put(property, property.getValues().get(0));
        }
        this.defaultState = new class_2680(this, values);
    }

    public boolean hasCollision() {
        return collision;
    }

    public class_2680 method_9564() {
        return defaultState;
    }

    public class_2689<class_2248, class_2680> method_9595() {
        return stateDefinition;
    }

    /**
     * Drops the stack into the level, which the server stand-in shows as a line.
     */
    public static void method_9577(class_1937 level, class_2338 pos, class_1799 stack) {
        System.out.println("Dropped " + stack.count() + " " + class_7923.field_41178.method_10221(stack.item()) + " at " + pos);
    }
}
