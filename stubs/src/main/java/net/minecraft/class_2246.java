// Stand-in for the Minecraft server's blocks: air (field_10124) and the few blocks used here.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248(false);
    public static final class_2248 STONE = new class_2248(true);
    public static final class_2248 GLASS = new class_2248(true);
    public static final class_2248 SWEET_BERRY_BUSH = new class_2248(false, new class_2769<>("age", 0, 1, 2, 3));
    public static final class_2248 PINK_PETALS = new class_2248(false,
            new class_2769<>("facing", "north", "south", "west", "east"), new class_2769<>("flower_amount", 1, 2, 3, 4));
}
