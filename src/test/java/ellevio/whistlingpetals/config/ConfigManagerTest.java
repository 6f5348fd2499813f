/*
 * Unit tests for ConfigManager.init, which reads a JSON rules file into a ConfigData. load writes
 * the given JSON to a fresh temporary file before each init, state parses block-state text, and
 * pluck applies a matching PluckData to give the plucked state. The tests cover matching rules,
 * random drop counts, the first error text of bad files and a missing file.
 */
package ellevio.whistlingpetals.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import net.minecraft.class_1799;
import net.minecraft.class_2680;

import ellevio.whistlingpetals.data.PluckData;
import ellevio.whistlingpetals.helper.BlockStateConverter;

class ConfigManagerTest {
    @TempDir
    Path dir;

    private ConfigData load(String json) throws IOException {
        Path file = dir.resolve("whistling_petals.json");
        Files.writeString(file, json);
        return new ConfigManager().init(file, "whistlingpetals");
    }

    private static class_2680 state(String text) {
        return BlockStateConverter.parse(text, new ConfigData());
    }

    /**
     * Empty when no rule matches the state, otherwise the state after plucking.
     */
    private static Optional<class_2680> pluck(ConfigData config, String text) {
        class_2680 state = state(text);
        return config.getPluckData(state).map(data -> data.with(state));
    }

    @Test
    void validFileBecomesTheRules() throws IOException {
        ConfigData config = load("""
                {"canDestroy": ["minecraft:glass"],
                 "canPluck": {
                  "minecraft:sweet_berry_bush": {"state": "age", "pluck": "3", "after": "1", "drops": []},
                  "minecraft:pink_petals": [
                   {"state": "flower_amount", "pluck": "4", "after": "1", "drops": []},
                   {"state": "flower_amount", "pluck": "3", "after": "2", "drops": []}]}}""");

        assertFalse(config.hasError(), config.getError());
        assertTrue(config.canDestroy(state("minecraft:glass")));
        assertFalse(config.canDestroy(state("minecraft:stone")));
        assertEquals(Optional.of(state("minecraft:sweet_berry_bush[age=1]")), pluck(config, "minecraft:sweet_berry_bush[age=3]"));
        // age=2 is not the pluck value 3, so no rule applies.
        assertEquals(Optional.empty(), pluck(config, "minecraft:sweet_berry_bush[age=2]"));
        // Of the two pink_petals rules, the one whose pluck value matches applies, and other
        // properties carry over: facing=west,flower_amount=3 becomes facing=west,flower_amount=2.
        assertEquals(Optional.of(state("minecraft:pink_petals[facing=east,flower_amount=1]")), pluck(config, "minecraft:pink_petals[facing=east,flower_amount=4]"));
        assertEquals(Optional.of(state("minecraft:pink_petals[facing=west,flower_amount=2]")), pluck(config, "minecraft:pink_petals[facing=west,flower_amount=3]"));
        assertEquals(Optional.empty(), pluck(config, "minecraft:pink_petals[flower_amount=1]"));
    }

    @Test
    void dropCountsStayInRangeClampedToTheStackSize() throws IOException {
        // Counts outside the stack size are clamped: the pearl range 0 to 99 is expected to give 1
        // to 16, and a reversed range, min 4 and max 2, always gives 4.
        ConfigData config = load("""
                {"canPluck": {"minecraft:sweet_berry_bush": {"state": "age", "pluck": "3", "after": "0", "drops": [
                  {"item": "minecraft:ender_pearl", "min": 0, "max": 99},
                  {"item": "minecraft:sweet_berries", "min": 2, "max": 4},
                  {"item": "minecraft:sweet_berries", "min": 4, "max": 2}]}}}""");

        PluckData data = config.getPluckData(state("minecraft:sweet_berry_bush[age=3]")).orElseThrow();
        Set<Integer> pearls = new HashSet<>();
        Set<Integer> berries = new HashSet<>();
        // With uniform draws, 500 of them make it near certain that each of the 16 pearl counts
        // shows up; a miss has odds of about 16·(15/16)^500, below one in a trillion.
        for (int i = 0; i < 500; i++) {
            class_1799[] stacks = data.getDropStacks();
            pearls.add(stacks[0].count());
            berries.add(stacks[1].count());
            assertEquals(4, stacks[2].count());
        }
        assertEquals(16, pearls.size());
        assertTrue(pearls.stream().allMatch(count -> count >= 1 && count <= 16), pearls.toString());
        assertEquals(Set.of(2, 3, 4), berries);
    }

    @ParameterizedTest
    @CsvSource(delimiter = '|', textBlock = """
            {"canDestroy": ["minecraft:dirt"]}                                   | Block not found: minecraft:dirt
            {"canDestroy": ["minecraft:sweet_berry_bush[size=1]"]}               | Unknown property 'size' for block minecraft:sweet_berry_bush
            {"canDestroy": ["minecraft:sweet_berry_bush[age=1,age=2]"]}          | Duplicate property 'age' for block minecraft:sweet_berry_bush
            {"canDestroy": ["minecraft:sweet_berry_bush[age=7]"]}                | Invalid value '7' for property 'age'
            {"canDestroy": ["minecraft:sweet_berry_bush[age=1"]}                 | Unclosed properties, expected ']'
            {"canPluck": {"minecraft:sweet_berry_bush": {"state": "age", "pluck": "3", "after": "1", "drops": [{"item": "minecraft:diamond", "min": 1, "max": 1}]}}} | Item not found: minecraft:diamond
            {"canDestroy": [\\n"minecraft:glass"\\n"minecraft:stone"]}           | 'JSON syntax error at line 3 '
            """)
    void badEntryGivesItsOwnFirstError(String json, String error) throws IOException {
        ConfigData config = load(json.replace("\\n", "\n"));

        assertEquals(error, config.getError());
    }

    @Test
    void missingFileIsCreatedEmptyWithoutBundledDefault() throws IOException {
        Path file = dir.resolve("absent.json");

        // The file is absent beforehand; init is expected to create it with no content and no
        // error.
        ConfigData config = new ConfigManager().init(file, "nomod");

        assertFalse(config.hasError(), config.getError());
        assertEquals(0, Files.size(file));
    }
}
