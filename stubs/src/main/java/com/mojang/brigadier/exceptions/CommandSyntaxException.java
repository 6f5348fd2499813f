// Stand-in for Brigadier's CommandSyntaxException: an error whose message is the Message's text.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final BuiltInExceptions BUILT_IN_EXCEPTIONS = new BuiltInExceptions();

    /**
     * The type is dropped here; Brigadier keeps it for getType().
     */
    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString());
    }

    public static class BuiltInExceptions {
        private static final CommandExceptionType LITERAL_INCORRECT = new CommandExceptionType() {};

        public CommandExceptionType literalIncorrect() {
            return LITERAL_INCORRECT;
        }
    }
}
