// Stand-in for the Minecraft server's resource location (namespace:path).
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record class_2960(String namespace, String path) {

    /**
     * Reads the run of characters an id may hold, namespace "minecraft" when none is given.
     */
    public static class_2960 method_12835(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isAllowed(reader.peek())) {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        int colon = text.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        // An empty namespace, as in :stone, fails here, while Minecraft reads it as minecraft and
        // throws its own invalid-id error instead of literalIncorrect.
        if (namespace.isEmpty() || namespace.contains("/") || path.contains(":")) {
            reader.setCursor(start);
            throw new CommandSyntaxException(CommandSyntaxException.BUILT_IN_EXCEPTIONS.literalIncorrect(), () -> "Invalid id: " + text);
        }
        return new class_2960(namespace, path);
    }

    private static boolean isAllowed(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '/' || c == ':';
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
