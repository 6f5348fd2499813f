// Stand-in for the Minecraft server's block state: a block and a value for each of its properties.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        // A missing property gives null here; Minecraft throws IllegalArgumentException.
        return (T) values.get(property);
    }

    public <T extends Comparable<T>> class_2680 method_11657(class_2769<T> property, T value) {
        // Accepts any property or value; Minecraft throws IllegalArgumentException when either is
        // not defined for the state.
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    public boolean method_28498(class_2769<?> property) {
        return values.containsKey(property);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof class_2680 state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, values);
    }

    /**
     * Written as in the config, such as minecraft:sweet_berry_bush[age=3].
     */
    @Override
    public String toString() {
        String id = class_7923.field_41175.method_10221(block).toString();
        if (values.isEmpty()) {
            return id;
        }
        return values.entrySet().stream().map(entry -> entry.getKey().method_11899() + "=" + entry.getValue())
                .collect(Collectors.joining(",", id + "[", "]"));
    }
}
