/*
 * End-to-end tests that start the Launcher in a child JVM with this test's class path, working in
 * a fresh temporary folder, so the mod's config directory is dir/config. The Server helper's
 * constructor waits for the startup line, send writes lines to the child's standard input, and
 * next and nextLine read its output in order. Each test asserts on the printed lines and on the
 * config file.
 */
package ellevio.whistlingpetals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.launch.Launcher;

/**
 * Each test starts the program as the README does, in a child JVM working in its own folder, and
 * types lines into it.
 */
class StartTest {
    /**
     * Glass is destroyable, and a sweet berry bush at age 2 is plucked to age 0, dropping exactly
     * 3 berries because min equals max.
     */
    private static final String CONFIG = """
            {"canDestroy": ["minecraft:glass"],
             "canPluck": {"minecraft:sweet_berry_bush": {"state": "age", "pluck": "2", "after": "0",
               "drops": [{"item": "minecraft:sweet_berries", "min": 3, "max": 3}]}}}""";

    @TempDir
    Path dir;

    private static class Server implements AutoCloseable {
        private final Process process;
        private final PrintWriter in;
        private final BufferedReader out;

        Server(Path dir, String... javaOptions) throws IOException {
            List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
            command.addAll(List.of(javaOptions));
            // The child uses the same java executable and class path as the test, so it finds the
            // mod, the stubs and Mixin, and it starts in Launcher.main.
            command.addAll(List.of("-cp", System.getProperty("java.class.path"), Launcher.class.getName()));
            // Standard error is inherited and needs no reading, so it cannot fill a pipe and stall
            // the child.
            process = new ProcessBuilder(command).directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            in = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
            out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            // If the output ends before the startup line, next throws and construction fails.
            next("Server started");
        }

        void send(String... lines) {
            for (String line : lines) {
                in.println(line);
            }
        }

        /**
         * The next output line that starts with the prefix, skipping others.
         */
        String next(String prefix) throws IOException {
            // Skipped lines are gone for good, so expected lines must be asked for in the order
            // they are printed.
            for (String line; (line = out.readLine()) != null; ) {
                if (line.startsWith(prefix)) {
                    return line;
                }
            }
            throw new AssertionError("no line starting with " + prefix);
        }

        String nextLine() throws IOException {
            return out.readLine();
        }

        @Override
        public void close() throws Exception {
            // waitFor blocks until the child exits, so the child must stop at end of input or the
            // test hangs.
            in.close();
            process.waitFor();
        }
    }

    @Test
    void startInEmptyDirectoryWritesAndUsesTheBundledDefault() throws Exception {
        try (Server server = new Server(dir)) {
            server.send("setblock 2 0 0 minecraft:sweet_berry_bush[age=3]", "shoot 0.5 0.5 0.5 1 0 0", "block 2 0 0");

            String dropped = server.next("Dropped");
            assertTrue(dropped.matches("Dropped [12] minecraft:sweet_berries at 2 0 0"), dropped);
            assertEquals("minecraft:sweet_berry_bush[age=1]", server.next("minecraft:"));
        }
        // This runs after close has waited for the child to exit, and the written default must
        // equal the resource exactly.
        try (InputStream bundled = ElleVio.class.getResourceAsStream("/assets/whistlingpetals/config.json")) {
            assertEquals(new String(bundled.readAllBytes(), StandardCharsets.UTF_8), Files.readString(dir.resolve("config/whistling_petals.json")));
        }
    }

    @Test
    void reloadTakesNewRulesAndKeepsOldOnesOnFailure() throws Exception {
        Path config = Files.createDirectories(dir.resolve("config")).resolve("whistling_petals.json");
        Files.writeString(config, "{}");
        try (Server server = new Server(dir)) {
            Files.writeString(config, CONFIG);
            server.send("/whistling_petals reload");
            assertEquals("[Player] §aReload Config Success", server.next("[Player]"));
            server.send("setblock 2 0 0 minecraft:glass", "setblock 4 0 0 minecraft:stone", "shoot 0.5 0.5 0.5 1 0 0");
            assertEquals("Arrow stuck at 3 0 0", server.next("Arrow"));

            Files.writeString(config, "{\"canDestroy\": [");
            server.send("/whistling_petals reload");
            assertEquals("[Player] §cReload Config Fail", server.next("[Player]"));
            // The syntax detail must be the very next line.
            assertTrue(server.nextLine().startsWith("[Player] JSON syntax error at line 1"));
            server.send("setblock 2 0 0 minecraft:glass", "shoot 0.5 0.5 0.5 1 0 0");
            // The glass at 2 still gives way and the arrow sticks at 3 again, so the failed reload
            // kept the earlier rules.
            assertEquals("Arrow stuck at 3 0 0", server.next("Arrow"));

            server.send("whistling_petals reload");
            assertEquals("Error: A player is required to run this command here", server.next("Error"));
        }
        try (Server server = new Server(dir, "-DplayerLevel=2")) {
            server.send("/whistling_petals reload");
            assertEquals("Error: Unknown command: whistling_petals reload", server.next("Error"));
        }
    }

    @Test
    void arrowPlucksAndDestroysOnItsWayAndSticksBeforeStone() throws Exception {
        Files.writeString(Files.createDirectories(dir.resolve("config")).resolve("whistling_petals.json"), CONFIG);
        try (Server server = new Server(dir)) {
            server.send("setblock 1 0 0 minecraft:sweet_berry_bush[age=2]", "setblock 2 0 0 minecraft:pink_petals[facing=east,flower_amount=3]",
                    "setblock 4 0 0 minecraft:glass", "setblock 6 0 0 minecraft:stone", "shoot 0.5 0.5 0.5 1 0 0",
                    "block 1 0 0", "block 2 0 0", "block 4 0 0", "block 6 0 0");

            // Expected in this order: the drop, the arrow stuck at 5 just before the stone, then
            // the blocks as sent: bush at age 0, petals unchanged, air where the glass was, stone.
            assertEquals("Dropped 3 minecraft:sweet_berries at 1 0 0", server.next("Dropped"));
            assertEquals("Arrow stuck at 5 0 0", server.next("Arrow"));
            assertEquals("minecraft:sweet_berry_bush[age=0]", server.next("minecraft:"));
            assertEquals("minecraft:pink_petals[facing=east,flower_amount=3]", server.next("minecraft:"));
            assertEquals("minecraft:air", server.next("minecraft:"));
            assertEquals("minecraft:stone", server.next("minecraft:"));

            server.send("setblock 1 1 2 minecraft:sweet_berry_bush[age=2]", "setblock 2 0 2 minecraft:sweet_berry_bush[age=2]",
                    "shoot 0.5 0.5 2.5 2 2 0", "block 1 1 2", "block 2 0 2");
            // Only the bush at 1 1 2 is expected to be plucked by this shot; the one at 2 0 2
            // keeps age 2.
            assertEquals("minecraft:sweet_berry_bush[age=0]", server.next("minecraft:"));
            assertEquals("minecraft:sweet_berry_bush[age=2]", server.next("minecraft:"));
        }
    }
}
