/*
 * Turns one configured pluck rule into parsed states and drop data, and applies that data to
 * states at runtime. create builds the pluckable state and the after state from one block name and
 * property key. It then turns each drop rule into an ItemData with a base count and a random
 * range. Callers match a state through equals, swap in the after value with with, and take freshly
 * rolled stacks from getDropStacks; parse failures go to the ConfigData passed in.
 */
package ellevio.whistlingpetals.data;

import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2680;
import net.minecraft.class_2769;

import ellevio.whistlingpetals.ElleVio;
import ellevio.whistlingpetals.config.ConfigData;
import ellevio.whistlingpetals.helper.BlockStateConverter;
import ellevio.whistlingpetals.helper.ItemConverter;

public record PluckData(String stateKey, class_2769<?> property, class_2680 pluckState, class_2680 afterState, ItemData[] datas) {

    /**
     * The two strings differ only in their value: block "minecraft:wheat", key "age" and values 7
     * and 0 give "minecraft:wheat[age=7]" and "minecraft:wheat[age=0]". Null comes back when
     * either string fails to parse, after the parser has reported why.
     */
    public static PluckData create(String blockName, ConfigData config, String stateKey, Object pluckValue, Object afterValue, List<DropRule> drops) {
        class_2680 pluckState = BlockStateConverter.parse(blockName + "[" + stateKey + "=" + pluckValue + "]", config);
        class_2680 afterState = BlockStateConverter.parse(blockName + "[" + stateKey + "=" + afterValue + "]", config);
        if (pluckState != null && afterState != null) {
            class_2769<?> property = pluckState.method_26204().method_9595().method_11663(stateKey);
            return new PluckData(stateKey, property, pluckState, afterState, ItemData.create(drops, config));
        }
        return null;
    }

    /**
     * Each call rolls new counts, giving one stack per drop rule in rule order.
     */
    public class_1799[] getDropStacks() {
        class_1799[] items = new class_1799[datas.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = datas[i].getDropStack();
        }
        return items;
    }

    /**
     * Only the stored property changes; all other properties keep their values from the given
     * state.
     */
    public class_2680 with(class_2680 state) {
        return setPropertyValue(state, property, afterState);
    }

    /**
     * T binds the wildcard property so the value read from afterState can be passed back to the
     * setter.
     */
    private static <T extends Comparable<T>> class_2680 setPropertyValue(class_2680 state, class_2769<T> property, class_2680 afterState) {
        return state.method_11657(property, afterState.method_11654(property));
    }

    // Matches a block state whose property value equals the pluckable value
    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (object instanceof class_2680 state) {
            if (state.method_28498(property)) {
                return state.method_11654(property).equals(pluckState.method_11654(property));
            }
        }
        return false;
    }

    public record ItemData(class_1792 item, int base, int range) {
        
        public static PluckData.ItemData[] create(List<DropRule> drops, ConfigData config) {
            PluckData.ItemData[] datas = new PluckData.ItemData[drops.size()];
            for (int i = 0; i < datas.length; i++) {
                DropRule drop = drops.get(i);
                class_1792 item = ItemConverter.parse(drop.item, config);
                if (item != null) {
                    // Counts are clamped to between 1 and the item's method_7882 limit and written
                    // back into the rule; with a limit of 64, min 0 and max 99 become 1 and 64.
                    drop.min = PluckData.limitItemSize(item, drop.min);
                    drop.max = PluckData.limitItemSize(item, drop.max);
                    // Range 0 marks a fixed count of min, also when max is below it, because
                    // nextInt needs a positive bound.
                    if (drop.min >= drop.max) {
                        datas[i] = new PluckData.ItemData(item, drop.min, 0);
                    }
                    else {
                        datas[i] = new PluckData.ItemData(item, drop.min, drop.max - drop.min + 1);
                    }
                }
            }
            return datas;
        }

        public class_1799 getDropStack() {
            if (range == 0) {
                return new class_1799(item, base);
            }
            // Gives base up to base+range-1: min 2 and max 4 make range 3, so the count is 2, 3 or
            // 4.
            return new class_1799(item, ElleVio.random.nextInt(range) + base);
        }
    }

    private static int limitItemSize(class_1792 item, int size) {
        if (item != null) {
            return Math.max(1, Math.min(size, item.method_7882()));
        }
        return 1;
    }
}
