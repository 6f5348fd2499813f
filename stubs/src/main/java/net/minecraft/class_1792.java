// Stand-in for the Minecraft server's item.
package net.minecraft;

public class class_1792 {
    private final int maxStackSize;

    public class_1792(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int method_7882() {
        return maxStackSize;
    }
}
