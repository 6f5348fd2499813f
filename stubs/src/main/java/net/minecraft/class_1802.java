// Stand-in for the Minecraft server's items: air (field_8162) and the few items used here.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8162 = new class_1792(64);
    public static final class_1792 SWEET_BERRIES = new class_1792(64);
    public static final class_1792 PINK_PETALS = new class_1792(64);
    public static final class_1792 ENDER_PEARL = new class_1792(16);
}
