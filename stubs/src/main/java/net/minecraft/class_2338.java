// Stand-in for the Minecraft server's block position.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record class_2338(int x, int y, int z) {

    public static class_2338 containing(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public int method_10263() {
        return x;
    }

    public int method_10264() {
        return y;
    }

    public int method_10260() {
        return z;
    }

    /**
     * Every position in the box between the two corners, both included.
     */
    public static Iterable<class_2338> method_20437(class_2338 first, class_2338 second) {
        // Collects fresh positions in a list; Minecraft lazily reuses one mutable position, which
        // callers must copy to keep.
        List<class_2338> positions = new ArrayList<>();
        for (int x = Math.min(first.x, second.x); x <= Math.max(first.x, second.x); x++) {
            for (int y = Math.min(first.y, second.y); y <= Math.max(first.y, second.y); y++) {
                for (int z = Math.min(first.z, second.z); z <= Math.max(first.z, second.z); z++) {
                    positions.add(new class_2338(x, y, z));
                }
            }
        }
        return positions;
    }

    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}
