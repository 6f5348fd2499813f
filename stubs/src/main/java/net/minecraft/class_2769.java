// Stand-in for the Minecraft server's block state property: a name and its values.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public class class_2769<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    @SafeVarargs
    public class_2769(String name, T... values) {
        this.name = name;
        this.values = List.of(values);
    }

    public String method_11899() {
        return name;
    }

    public List<T> getValues() {
        return values;
    }

    /**
     * The value written as this text, empty for any other text.
     */
    public Optional<T> method_11900(String text) {
        return values.stream().filter(value -> value.toString().equals(text)).findFirst();
    }
}
