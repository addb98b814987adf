// Stand-in for Minecraft's Entity: plain position, velocity, flags and box; moves over flat ground with step sounds.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private static int nextId;
    private static final class_3414 STEP_SOUND = new class_3414("block.stone.step");

    public int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    public final class_1937 world;
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    public float yaw;
    public boolean onGround = true;
    public boolean sneaking;
    public boolean swimming;
    private boolean sprinting;
    public boolean field_5976;
    public boolean field_6037;
    public boolean field_6007;
    /**
     * A plain field: assigning a pose leaves the size and eye height as they were until
     * method_18382 runs, whereas in the game setting the pose recomputes them.
     */
    public class_4050 pose = class_4050.field_18076;
    private class_4048 dimensions;
    public float eyeHeight;
    private class_238 box;
    public float field_5994;
    private float nextStepSoundDistance = 1.0F;

    protected class_1297(class_1937 world) {
        this.world = world;
        world.entities.add(this);
        this.setPos(class_243.field_1353);
    }

    public abstract class_4048 method_18377(class_4050 pose);

    public abstract float method_18394(class_4050 pose, class_4048 dimensions);

    public void method_18382() {
        this.dimensions = this.method_18377(this.pose);
        this.eyeHeight = this.method_18394(this.pose, this.dimensions);
        this.setPos(this.pos);
    }

    public void setPos(class_243 pos) {
        this.pos = pos;
        if (this.dimensions == null) {
            this.method_18382();
            return;
        }
        double half = this.dimensions.width() / 2.0D;
        this.box = new class_238(pos.field_1352 - half, pos.field_1351, pos.field_1350 - half,
                pos.field_1352 + half, pos.field_1351 + this.dimensions.height(), pos.field_1350 + half);
    }

    // One step of movement: applies the velocity, lands on the ground at y=0 and counts walked distance for step sounds.
    public void move() {
        class_243 moved = this.velocity;
        class_243 next = this.pos.method_1031(moved.field_1352, moved.field_1351, moved.field_1350);
        // The only ground is the plane y=0, and nothing here collides with blocks or sets the
        // collision flags, unlike the game's movement.
        this.onGround = next.field_1351 <= 0.0D;
        if (this.onGround) {
            next = new class_243(next.field_1352, 0.0D, next.field_1350);
            this.velocity = new class_243(moved.field_1352, 0.0D, moved.field_1350);
            this.field_5994 += (float) Math.sqrt(moved.field_1352 * moved.field_1352 + moved.field_1350 * moved.field_1350) * 0.6F;
        }
        this.setPos(next);
        if (this.onGround && this.field_5994 > this.nextStepSoundDistance) {
            this.nextStepSoundDistance = this.method_5867();
            class_2338 below = this.method_24515().method_10074();
            this.method_5712(below, this.world.method_8320(below));
        }
    }

    protected float method_5867() {
        return this.field_5994 + 1.0F;
    }

    protected void method_5712(class_2338 pos, class_2680 state) {
        // Every step sound is a stone step at volume 0.15 and pitch 1, whatever the block state
        // passed in; the game takes the step sound, volume and pitch from the block's sound group.
        this.method_5783(STEP_SOUND, 0.15F, 1.0F);
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        this.world.sounds.add(new class_1937.Sound(sound, volume, pitch));
    }

    public UUID method_5667() {
        return this.uuid;
    }

    public int method_5628() {
        return this.id;
    }

    public class_243 method_19538() {
        return this.pos;
    }

    public double method_23317() {
        return this.pos.field_1352;
    }

    public double method_23318() {
        return this.pos.field_1351;
    }

    public double method_23321() {
        return this.pos.field_1350;
    }

    public class_243 method_18798() {
        return this.velocity;
    }

    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    public float method_36454() {
        return this.yaw;
    }

    public boolean method_5805() {
        return true;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5765() {
        return false;
    }

    public boolean method_5799() {
        return this.world.isWater(this.method_24515());
    }

    public boolean method_5869() {
        return this.world.isWater(class_2338.method_49638(this.pos.method_1031(0.0D, this.eyeHeight, 0.0D)));
    }

    public boolean method_5681() {
        return this.swimming;
    }

    public boolean method_24828() {
        return this.onGround;
    }

    public boolean method_5715() {
        return this.sneaking;
    }

    public boolean method_5624() {
        return this.sprinting;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public class_1937 method_37908() {
        return this.world;
    }

    public class_2338 method_24515() {
        return class_2338.method_49638(this.pos);
    }

    public class_238 method_5829() {
        return this.box;
    }
}
