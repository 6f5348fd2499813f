// Stand-in for the Minecraft server's entity: a level and a position.
package net.minecraft;

/**
 * Unlike Minecraft's entity, built from a level and coordinates, with no entity type.
 */
public class class_1297 {
    protected final class_1937 level;
    protected double x;
    protected double y;
    protected double z;

    public class_1297(class_1937 level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 method_24515() {
        return class_2338.containing(x, y, z);
    }

    public class_1937 method_37908() {
        return level;
    }

    public class_1937 method_73183() {
        return level;
    }
}
