// Stand-in for the Minecraft server's arrow: flies by its velocity through blocks without
// collision and sticks before the first solid one.
package net.minecraft;

public class class_1665 extends class_1297 {
    private static final int STEPS = 16;

    /**
     * Ticks spent in the ground.
     */
    protected int field_7576;
    private final double dx;
    private final double dy;
    private final double dz;
    private boolean inGround;

    public class_1665(class_1937 level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z);
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public boolean isInGround() {
        return inGround;
    }

    /**
     * Moves by the velocity in small steps; a step into a solid block hits it instead, and the arrow
     * goes on when that hit leaves it flying.
     */
    public void method_5773() {
        if (inGround) {
            field_7576++;
            return;
        }
        for (int step = 0; step < STEPS && !inGround; step++) {
            class_2338 next = class_2338.containing(x + dx / STEPS, y + dy / STEPS, z + dz / STEPS);
            if (level.method_8320(next).method_26204().hasCollision()) {
                method_24920(new class_3965(next));
            } else {
                x += dx / STEPS;
                y += dy / STEPS;
                z += dz / STEPS;
            }
        }
    }

    /**
     * The arrow stands right before the hit block and sticks there.
     */
    protected void method_24920(class_3965 hit) {
        inGround = true;
    }
}
