// Stand-in for Minecraft's LivingEntity: walking physics, knockback, climbing, swimming pose and item use as plain fields.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    public int field_6235;
    public boolean climbing;
    public class_1799 mainHandStack = class_1799.field_8037;
    public class_1799 activeItem = class_1799.field_8037;
    public int handSwingTicks;
    public class_1268 field_6266 = class_1268.field_5808;

    protected class_1309(class_1937 world) {
        super(world);
    }

    // Input acceleration on the ground (0.1, 0.13 sprinting) along the yaw, jump, gravity, move, friction.
    public void travel(double forward, double strafe, boolean jump) {
        class_243 velocity = this.method_18798();
        double length = Math.sqrt(forward * forward + strafe * strafe);
        // Input accelerates only on the ground; in the game a smaller acceleration still applies
        // in the air.
        if (this.onGround && length > 0.0D) {
            double accel = (this.method_5624() ? 0.13D : 0.1D) / length;
            double sin = Math.sin(Math.toRadians(this.yaw));
            double cos = Math.cos(Math.toRadians(this.yaw));
            velocity = velocity.method_1031((strafe * cos - forward * sin) * accel, 0.0D, (forward * cos + strafe * sin) * accel);
        }
        double vertical = this.onGround && jump ? 0.42D : velocity.field_1351;
        this.method_18800(velocity.field_1352, (vertical - 0.08D) * 0.98D, velocity.field_1350);
        this.move();
        // Ground friction is fixed at 0.546 (0.6 × 0.91) whatever block is below, where the game
        // takes the block's slipperiness.
        double friction = this.onGround ? 0.546D : 0.91D;
        velocity = this.method_18798();
        this.method_18800(velocity.field_1352 * friction, velocity.field_1351, velocity.field_1350 * friction);
    }

    // Pushed away from (x, z) with the given strength, lifted when on the ground.
    public void method_6005(double strength, double x, double z) {
        class_243 push = new class_243(x, 0.0D, z).method_1029().method_1021(strength);
        class_243 velocity = this.method_18798();
        // The ground lift ignores the current vertical velocity, where the game adds half of it to
        // the strength before capping at 0.4.
        this.method_18800(velocity.field_1352 / 2.0D - push.field_1352, this.onGround ? Math.min(0.4D, strength) : velocity.field_1351,
                velocity.field_1350 / 2.0D - push.field_1350);
    }

    public boolean method_6128() {
        return false;
    }

    public boolean method_6101() {
        return this.climbing;
    }

    public boolean method_6113() {
        return false;
    }

    public boolean method_20232() {
        return this.pose == class_4050.field_18079;
    }

    public boolean method_6115() {
        return this.activeItem != class_1799.field_8037;
    }

    public class_1799 method_6030() {
        return this.activeItem;
    }

    public class_1268 method_6058() {
        return class_1268.field_5808;
    }

    public class_1799 method_6047() {
        return this.mainHandStack;
    }

    public class_1799 method_6079() {
        return class_1799.field_8037;
    }

    public class_1306 method_6068() {
        return class_1306.field_6183;
    }

    public float method_6055(float tickDelta) {
        // tickDelta is ignored: progress is the raw tick count over 6, so a fresh swing of 6 ticks
        // gives 1.0, where the game interpolates between ticks.
        return this.handSwingTicks / 6.0F;
    }
}
