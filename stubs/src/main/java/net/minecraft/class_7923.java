// Stand-in for the Minecraft server's built-in registries: the few blocks and items used here.
package net.minecraft;

public class class_7923 {
    /**
     * Holds only these five blocks, while Minecraft's block registry holds every block.
     */
    public static final class_7922<class_2248> field_41175 = new class_7922<class_2248>()
            .register("air", class_2246.field_10124)
            .register("stone", class_2246.STONE)
            .register("glass", class_2246.GLASS)
            .register("sweet_berry_bush", class_2246.SWEET_BERRY_BUSH)
            .register("pink_petals", class_2246.PINK_PETALS);

    public static final class_7922<class_1792> field_41178 = new class_7922<class_1792>()
            .register("air", class_1802.field_8162)
            .register("sweet_berries", class_1802.SWEET_BERRIES)
            .register("pink_petals", class_1802.PINK_PETALS)
            .register("ender_pearl", class_1802.ENDER_PEARL);
}
