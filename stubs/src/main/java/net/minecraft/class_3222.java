// Stand-in for Minecraft's ServerPlayerEntity: each server tick it moves from its client's movement keys.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public final class_3244 field_13987 = new class_3244(this);
    private boolean sprintInput;

    public class_3222(MinecraftServer server) {
        super(server.world);
        this.field_13995 = server;
        server.method_3760().method_14571().add(this);
    }

    /**
     * Unlike Minecraft, which moves a server player from its client's packets, this tick reads the
     * client's key states directly.
     */
    public void tick() {
        class_310 client = this.field_13987.client;
        if (client == null) {
            this.travel(0.0D, 0.0D, false);
            return;
        }
        class_315 keys = client.field_1690;
        double forward = axis(keys.field_1894, keys.field_1881);
        this.sneaking = keys.field_1832.method_1434();
        boolean sprint = keys.field_1867.method_1434() && forward > 0.0D && !this.sneaking;
        if (sprint != this.sprintInput) {
            this.sprintInput = sprint;
            this.method_5728(sprint);
        }
        this.travel(forward, axis(keys.field_1913, keys.field_1849), keys.field_1903.method_1434());
    }

    private static double axis(class_304 positive, class_304 negative) {
        return (positive.method_1434() ? 1.0D : 0.0D) - (negative.method_1434() ? 1.0D : 0.0D);
    }
}
