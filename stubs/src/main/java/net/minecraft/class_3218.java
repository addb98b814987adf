// Stand-in for Minecraft's ServerWorld: records the particles spawned.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_3218 extends class_1937 {
    public final List<class_2388> particles = new ArrayList<>();

    /**
     * Only records copies, whereas Minecraft sends the particles to nearby players.
     */
    public void method_14199(class_2388 particle, double x, double y, double z, int count, double deltaX, double deltaY, double deltaZ, double speed) {
        this.particles.addAll(Collections.nCopies(count, particle));
    }
}
