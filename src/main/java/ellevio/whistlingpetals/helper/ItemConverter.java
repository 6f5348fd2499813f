/*
 * Resolves an item id from text through the item registry, reporting failures to the given
 * ConfigData and returning null. It applies the same id checks as the block parser.
 */
package ellevio.whistlingpetals.helper;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import ellevio.whistlingpetals.config.ConfigData;
import ellevio.whistlingpetals.crosshelper.CrossHelper;

public class ItemConverter {
    
    public static class_1792 parse(String input, ConfigData config) {
        return parse(new StringReader(input), config);
    }

    /**
     * Reads only the id from the reader and leaves any following text unread. When the item is not
     * found, both the specific message and the generic message go to setError.
     */
    public static class_1792 parse(StringReader reader, ConfigData config) {
        int cursor = reader.getCursor();
        try {
            class_2960 id = class_2960.method_12835(reader);
            class_1792 item = CrossHelper.getRegistryValue(class_7923.field_41178, id);
            if (item != null && item != class_1802.field_8162 && id.equals(class_7923.field_41178.method_10221(item))) {
                return item;
            }
            else {
                config.setError("Item not found: " + id);
            }
        }
        catch (CommandSyntaxException e) {}
        config.setError("Reader Item Fail: " + reader.getString().substring(cursor));
        return null;
    }
}
