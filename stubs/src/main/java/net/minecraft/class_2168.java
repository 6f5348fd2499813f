// Stand-in for the Minecraft server's command source: a permission level and, for a player, the
// player.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandExceptionType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Unlike Minecraft's command source, built only from a permission level and a player, which may be
 * null.
 */
public class class_2168 {
    private static final CommandExceptionType REQUIRES_PLAYER = new CommandExceptionType() {};

    private final int permissionLevel;
    private final class_3222 player;

    public class_2168(int permissionLevel, class_3222 player) {
        this.permissionLevel = permissionLevel;
        this.player = player;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException(REQUIRES_PLAYER, () -> "A player is required to run this command here");
        }
        return player;
    }
}
