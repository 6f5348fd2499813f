/*
 * Holds the parsed config as lookup tables: the exact states accepted by canDestroy, and pluck
 * entries grouped per block for getPluckData. String parsing is handed to BlockStateConverter and
 * PluckData.create, which also receive this object; a null result from either skips the entry.
 * ConfigManager checks hasError after each entry to stop early.
 */
package ellevio.whistlingpetals.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2248;
import net.minecraft.class_2680;

import ellevio.whistlingpetals.data.PluckData;
import ellevio.whistlingpetals.data.PluckRule;
import ellevio.whistlingpetals.helper.BlockStateConverter;

public class ConfigData {
    /**
     * Empty means no error; setError keeps only the first message, so later failures cannot
     * overwrite it.
     */
    private String error = "";

    private final Set<class_2680> canDestroy = new HashSet<>();

    /**
     * Keyed by what method_26204 returns for a state, so a lookup scans only that key's entries.
     */
    private final Map<class_2248, Set<PluckData>> canPluck = new HashMap<>();

    public boolean canDestroy(class_2680 state) {
        return this.canDestroy.contains(state);
    }

    public void addCanDestroy(String stateStr) {
        class_2680 state = BlockStateConverter.parse(stateStr, this);
        if (state != null) {
            this.canDestroy.add(state);
        }
    }

    public Optional<PluckData> getPluckData(class_2680 state) {
        // Returns the first entry in that bucket for which data.equals(state) holds; HashSet order
        // is unspecified, so if several match, the winner is not fixed. An unknown key yields an
        // empty Optional.
        return this.canPluck.getOrDefault(state.method_26204(), Set.of())
                .stream()
                .filter(data -> data.equals(state))
                .findFirst();
    }

    public void putPluckData(String blockName, List<PluckRule> rules) {
        // Parses blockName once for the bucket key; a null state drops every rule for it, while a
        // null PluckData drops only that rule.
        class_2680 state = BlockStateConverter.parse(blockName, this);
        if (state == null) {
            return;
        }

        for (PluckRule rule : rules) {
            PluckData data = PluckData.create(blockName, this,
                    rule.state,
                    rule.pluck,
                    rule.after,
                    rule.drops
            );
            if (data != null) {
                this.canPluck.computeIfAbsent(state.method_26204(), b -> new HashSet<>()).add(data);
            }
        }
    }

    public void setError(String error) {
        if (this.error.isEmpty()) {
            this.error = error;
        }
    }

    public String getError() {
        return this.error;
    }

    public boolean hasError() {
        return !this.error.isEmpty();
    }
}
