// Stand-in for the Minecraft server's defaulted registry: entries by id, the first one (air) the
// default for an unknown id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_7922<T> implements class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();
    private T defaultValue;

    public class_7922<T> register(String path, T value) {
        if (entries.isEmpty()) {
            defaultValue = value;
        }
        entries.put(new class_2960("minecraft", path), value);
        return this;
    }

    public T method_10223(class_2960 id) {
        return entries.getOrDefault(id, defaultValue);
    }

    @Override
    public T method_63535(class_2960 id) {
        return method_10223(id);
    }

    @Override
    public class_2960 method_10221(T value) {
        return entries.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
