/*
 * Parses text of the form id or id[name=value,...] into a state of a registered block, reporting
 * each failure to the given ConfigData and returning null. The public entry wraps the string in a
 * Brigadier StringReader, and the private parse reads and checks the block id. When a '[' follows
 * the id, it hands off to parseProperties, which walks the name=value pairs while setPropertyValue
 * converts each value through the property's own parser. Syntax problems travel as
 * CommandSyntaxException and become config errors only in the private parse.
 */
package ellevio.whistlingpetals.helper;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import ellevio.whistlingpetals.config.ConfigData;
import ellevio.whistlingpetals.crosshelper.CrossHelper;

public class BlockStateConverter {

    public static class_2680 parse(String input, ConfigData config) {
        return parse(new StringReader(input), config);
    }

    private static class_2680 parse(StringReader reader, ConfigData config) {
        int cursor = reader.getCursor();
        try {
            class_2960 id = class_2960.method_12835(reader);
            class_2248 block = CrossHelper.getRegistryValue(class_7923.field_41175, id);
            // Besides a null result, the block field_10124 is rejected, as is any block whose
            // registered id differs from the one read, so a lookup that yields another entry
            // counts as not found.
            if (block != null && block != class_2246.field_10124 && id.equals(class_7923.field_41175.method_10221(block))) {
                class_2680 state = block.method_9564();
                // Without a following '[' the block's default state is returned, and any other
                // text after the id is left unread.
                if (reader.canRead() && reader.peek() == '[') {
                    try {
                        return BlockStateConverter.parseProperties(reader, state, block.method_9595(), id);
                    }
                    catch (CommandSyntaxException e) {
                        // The syntax message is recorded, then control falls through so the
                        // generic failure message is also passed to setError.
                        config.setError(e.getMessage());
                    }
                }
                else {
                    return state;
                }
            }
            else {
                config.setError("Block not found: " + id);
            }
        }
        catch (CommandSyntaxException e) {}

        // Every failure path reaches this line, and the message quotes the input from where this
        // parse started; an unreadable id arrives here with only this message.
        config.setError("Reader Block Fail: " + reader.getString().substring(cursor));
        return null;
    }

    private static class_2680 parseProperties(StringReader reader, class_2680 state, class_2689<class_2248, class_2680> definition, class_2960 blockId) throws CommandSyntaxException {
        // Skips the '[' that the caller peeked at.
        reader.skip();
        reader.skipWhitespace();
        // The keys record which properties were already set, so a second "age=" inside one bracket
        // is rejected.
        Map<class_2769<?>, Comparable<?>> properties = new HashMap<>();
        while (true) {
            if (reader.canRead() && reader.peek() != ']') {
                reader.skipWhitespace();
                int cursor = reader.getCursor();
                String propertyName = reader.readString();
                class_2769<?> property = definition.method_11663(propertyName);
                if (property == null) {
                    reader.setCursor(cursor);
                    throw new CommandSyntaxException(CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect(), () -> "Unknown property '" + propertyName + "' for block " + blockId);
                }
                if (properties.containsKey(property)) {
                    reader.setCursor(cursor);
                    throw new CommandSyntaxException(CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect(), () -> "Duplicate property '" + propertyName + "' for block " + blockId);
                }
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() != '=') {
                    reader.setCursor(cursor);
                    throw new CommandSyntaxException(CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect(), () -> "Expected '=' after property '" + propertyName + "'");
                }
                reader.skip();
                reader.skipWhitespace();
                int valueCursor = reader.getCursor();
                String valueString = reader.readString();
                state = setPropertyValue(state, property, valueString, reader, valueCursor);
                properties.put(property, state.method_11654(property));
                reader.skipWhitespace();
                // Input that ends right after a value, as in "wheat[age=7", fails here.
                if (!reader.canRead()) {
                    throw new CommandSyntaxException(CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect(), () -> "Unclosed properties, expected ']'");
                }
                if (reader.peek() != ',') {
                    if (reader.peek() != ']') {
                        throw new CommandSyntaxException(CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect(), () -> "Expected ',' or ']' after property value");
                    }
                    break;
                }
                // A comma followed directly by ']' ends the loop on the next pass, so "[age=7,]"
                // is accepted, and so is "[]".
                reader.skip();
                continue;
            }
            break;
        }
        // At this point either ']' is next or the input has ended; a lone "[" takes the else
        // branch.
        if (reader.canRead()) {
            reader.skip();
            return state;
        }
        else {
            throw new CommandSyntaxException(CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect(), () -> "Unclosed properties, expected ']'");
        }
    }

    private static <T extends Comparable<T>> class_2680 setPropertyValue(class_2680 state, class_2769<T> property, String valueString, StringReader reader, int cursor) throws CommandSyntaxException {
        // The property parses its own value text and returns empty for any value outside its
        // allowed set.
        Optional<T> optional = property.method_11900(valueString);
        if (optional.isPresent()) {
            return state.method_11657(property, optional.get());
        }
        else {
            reader.setCursor(cursor);
            throw new CommandSyntaxException(CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect(), () -> "Invalid value '" + valueString + "' for property '" + property.method_11899() + "'");
        }
    }
}
