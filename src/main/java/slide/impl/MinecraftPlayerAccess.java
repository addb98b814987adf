/*
 * Wraps one class_3222 behind IPlayerAccess so code in slide.core, such as SlideController, can
 * read and change it through plain types like SlideVec. Most methods forward a single call to the
 * wrapped player, and position and velocity are copied out through fromMinecraft. The only state
 * is the final player reference, so building a new wrapper for each call behaves the same as
 * keeping one. Dust spawning and knockback do nothing unless the player's world is a class_3218,
 * and sendDebugState writes a fixed field order onto the network.
 */
package slide.impl;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3612;

import slide.animation.SlideAnimationController;
import slide.api.IPlayerAccess;
import slide.core.SlideDebugSnapshot;
import slide.core.SlideVec;
import slide.network.SlidePackets;

public final class MinecraftPlayerAccess implements IPlayerAccess {
    private final class_3222 player;

    public MinecraftPlayerAccess(class_3222 player) {
        this.player = player;
    }

    @Override
    public UUID uuid() {
        return this.player.method_5667();
    }

    @Override
    public SlideVec position() {
        return fromMinecraft(this.player.method_19538());
    }

    @Override
    public SlideVec velocity() {
        return fromMinecraft(this.player.method_18798());
    }

    @Override
    public void setVelocity(double x, double y, double z) {
        this.player.method_18800(x, y, z);
    }

    @Override
    public double yawDegrees() {
        return this.player.method_36454();
    }

    @Override
    public boolean isAlive() {
        return this.player.method_5805();
    }

    @Override
    public boolean isPassenger() {
        return this.player.method_5765();
    }

    @Override
    public boolean isSpectator() {
        return this.player.method_7325();
    }

    @Override
    public boolean isCreativeFlightAllowed() {
        return this.player.method_31549().field_7477;
    }

    @Override
    public int foodLevel() {
        return this.player.method_7344().method_7586();
    }

    @Override
    public boolean isInWater() {
        return this.player.method_5799();
    }

    @Override
    public boolean isUnderWater() {
        return this.player.method_5869();
    }

    @Override
    public boolean isFallFlying() {
        return this.player.method_6128();
    }

    @Override
    public boolean isSwimming() {
        return this.player.method_5681();
    }

    @Override
    public boolean isOnClimbable() {
        return this.player.method_6101();
    }

    @Override
    public boolean isOnGround() {
        return this.player.method_24828();
    }

    @Override
    public boolean isSleeping() {
        return this.player.method_6113();
    }

    @Override
    public boolean isSneaking() {
        return this.player.method_5715();
    }

    @Override
    public boolean isSprinting() {
        return this.player.method_5624();
    }

    @Override
    public boolean isRecentlyHurt() {
        // True only when field_6235 is positive; zero or any negative value counts as not hurt.
        return this.player.field_6235 > 0;
    }

    @Override
    public boolean hasHorizontalCollision() {
        return this.player.field_5976;
    }

    @Override
    public boolean isBlockBelowWater() {
        // Reads the fluid state at method_24515().method_10074(), the same position spawnSlideDust
        // takes its block state from, and tests it against class_3612.field_15910.
        return this.player.method_37908().method_8316(this.player.method_24515().method_10074()).method_39360(class_3612.field_15910);
    }

    @Override
    public void setSprinting(boolean sprinting) {
        this.player.method_5728(sprinting);
    }

    @Override
    public void refreshDimensions() {
        this.player.method_18382();
    }

    @Override
    public void markVelocityChanged() {
        // Sets the same field_6037 flag that knockbackTouchedLivingEntities sets on each
        // class_3222 it hits.
        this.player.field_6037 = true;
    }

    @Override
    public void spawnSlideDust() {
        // Outside a class_3218 world the call returns without spawning anything.
        if (this.player.method_37908() instanceof class_3218 serverLevel) {
            class_2338 blockPos = this.player.method_24515().method_10074();
            // The particle takes the block state found at blockPos and is placed using
            // method_23317, method_23318 and method_23321; the five trailing literals go to
            // method_14199 as given.
            serverLevel.method_14199(
                new class_2388(class_2398.field_11217, this.player.method_37908().method_8320(blockPos)),
                this.player.method_23317(),
                this.player.method_23318(),
                this.player.method_23321(),
                3,
                0.2D,
                0.1D,
                0.2D,
                0.3D
            );
        }
    }

    @Override
    public Set<UUID> knockbackTouchedLivingEntities(
        SlideVec direction,
        double strength,
        double forwardExtension,
        double sideInflate,
        double verticalInflate,
        Set<UUID> ignoredTargets
    ) {
        // With no class_3218 world there are no hits, and the empty Set.of() returned is
        // unmodifiable, so callers must not add to it.
        if (!(this.player.method_37908() instanceof class_3218 serverLevel)) {
            return Set.of();
        }

        // Inflated player box, stretched forward along the slide direction
        class_238 hitbox = this.player.method_5829()
            .method_1009(sideInflate, verticalInflate, sideInflate)
            .method_1012(direction.x() * forwardExtension, 0.0D, direction.z() * forwardExtension);
        // Example: with direction (1, 0, 0) and forwardExtension 2, the box is inflated by
        // sideInflate and verticalInflate, then stretched by 2 along x, 0 along y and 0 along z.
        // Direction is not normalized here, so its length scales the stretch.
        Set<UUID> knockedBackTargets = new HashSet<>();
        // Skips the wrapped player itself, any candidate failing method_5805, any passing
        // method_7325, and any whose UUID is in ignoredTargets, which therefore must not be null.
        for (class_1309 target : serverLevel.method_8390(
            class_1309.class,
            hitbox,
            candidate -> candidate != this.player
                && candidate.method_5805()
                && !candidate.method_7325()
                && !ignoredTargets.contains(candidate.method_5667())
        )) {
            // Both direction components are negated before method_6005, while strength passes
            // through unchanged.
            target.method_6005(strength, -direction.x(), -direction.z());
            target.field_6007 = true;
            // Only class_3222 targets also get field_6037, the flag markVelocityChanged sets on
            // the wrapped player.
            if (target instanceof class_3222 targetPlayer) {
                targetPlayer.field_6037 = true;
            }
            knockedBackTargets.add(target.method_5667());
        }
        // Holds only the UUIDs hit in this call and never any from ignoredTargets, so a caller can
        // merge it into the next call's ignoredTargets.
        return knockedBackTargets;
    }

    @Override
    public void broadcastAnimation(String animationName) {
        SlideAnimationController.broadcast(this.player, animationName);
    }

    @Override
    public void sendDebugState(SlideDebugSnapshot snapshot) {
        // Field order is the wire format: six doubles, three booleans, then friction as a double.
        // Any reader of DEBUG_STATE_PACKET_ID must read in exactly this order, so inserting or
        // reordering a field breaks it.
        class_2540 buffer = PacketByteBufs.create();
        buffer.writeDouble(snapshot.fatigue());
        buffer.writeDouble(snapshot.horizontalSpeed());
        buffer.writeDouble(snapshot.downwardSpeed());
        buffer.writeDouble(snapshot.combinedSpeed());
        buffer.writeDouble(snapshot.requiredSpeed());
        buffer.writeDouble(snapshot.fatigueMultiplier());
        buffer.writeBoolean(snapshot.canStart());
        buffer.writeBoolean(snapshot.active());
        buffer.writeBoolean(snapshot.boosted());
        buffer.writeDouble(snapshot.friction());
        // Sent only to the wrapped player.
        ServerPlayNetworking.send(this.player, SlidePackets.DEBUG_STATE_PACKET_ID, buffer);
    }

    /**
     * Copies field_1352, field_1351 and field_1350, in that order, into a new SlideVec holding
     * primitive doubles, so later changes to the source vector do not reach it.
     */
    private static SlideVec fromMinecraft(class_243 vec) {
        return new SlideVec(vec.field_1352, vec.field_1351, vec.field_1350);
    }
}
