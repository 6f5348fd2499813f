// Stand-in for the Minecraft server's commands: literal builders and permission requirements.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Predicate;

public class class_2170 {
    /**
     * The owner permission level.
     */
    public static final int field_31841 = 4;

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return new LiteralArgumentBuilder<>(literal);
    }

    public static Predicate<class_2168> method_71774(int level) {
        return source -> source.method_9259(level);
    }

    /**
     * Where the commands are registered.
     */
    public enum class_5364 {
        DEDICATED
    }
}
