// Stand-in for the Minecraft server: one level, a player "Player" and the console, driven by lines
// on standard input (see the README).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1665;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7157;
import net.minecraft.class_7923;

/**
 * Reads each input line and runs it at once on this thread, with no tick loop; Minecraft's
 * dedicated server reads console input on a separate thread and queues it to run during its ticks.
 */
public class Main {
    private static final int MAX_ARROW_TICKS = 100;

    private final class_1937 level = new class_1937();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    /**
     * The player's permission level is 4 unless the system property playerLevel names another.
     */
    private final class_2168 player = new class_2168(Integer.getInteger("playerLevel", 4), new class_3222("Player"));
    private final class_2168 console = new class_2168(4, null);

    public static void main(String[] args) throws Exception {
        new Main().run();
    }

    private void run() throws Exception {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
        System.out.println("Server started");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                handle(line.trim());
            } catch (CommandSyntaxException | RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }

    private void handle(String line) throws CommandSyntaxException {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "setblock" -> {
                class_2338 pos = pos(words);
                level.method_8652(pos, state(words[4]), 3);
                System.out.println("Set " + pos + " to " + level.method_8320(pos));
            }
            case "block" -> System.out.println(level.method_8320(pos(words)));
            case "shoot" -> shoot(words);
            default -> {
                if (line.startsWith("/")) {
                    dispatcher.execute(line.substring(1), player);
                } else {
                    dispatcher.execute(line, console);
                }
            }
        }
    }

    private void shoot(String[] words) {
        class_1665 arrow = new class_1665(level, Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                Double.parseDouble(words[4]), Double.parseDouble(words[5]), Double.parseDouble(words[6]));
        for (int tick = 0; tick < MAX_ARROW_TICKS && !arrow.isInGround(); tick++) {
            arrow.method_5773();
        }
        System.out.println((arrow.isInGround() ? "Arrow stuck at " : "Arrow still flying at ") + arrow.method_24515());
    }

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /**
     * A state written as id[name=value,...].
     */
    private static class_2680 state(String text) throws CommandSyntaxException {
        String[] parts = text.split("[\\[\\],]");
        class_2960 id = class_2960.method_12835(new StringReader(parts[0]));
        class_2248 block = class_7923.field_41175.method_10223(id);
        if (!id.equals(class_7923.field_41175.method_10221(block))) {
            throw new IllegalArgumentException("Unknown block " + id);
        }
        class_2680 state = block.method_9564();
        for (int i = 1; i < parts.length; i++) {
            String[] pair = parts[i].split("=", 2);
            class_2769<?> property = block.method_9595().method_11663(pair[0]);
            if (property == null || pair.length < 2) {
                throw new IllegalArgumentException("Bad property " + parts[i] + " for " + id);
            }
            state = withValue(state, property, pair[1]);
        }
        return state;
    }

    private static <T extends Comparable<T>> class_2680 withValue(class_2680 state, class_2769<T> property, String value) {
        return state.method_11657(property, property.method_11900(value)
                .orElseThrow(() -> new IllegalArgumentException("Bad value " + value + " for " + property.method_11899())));
    }
}
