/*
 * Declares the player operations that slide logic works through: queries for identity, position,
 * velocity, yaw, food level and many movement or environment flags, setters for velocity and
 * sprinting, and effects such as dust, knockback of touched living entities, animation broadcasts
 * and debug snapshots. Its methods take and return only SlideVec, UUID, sets of UUID, String,
 * SlideDebugSnapshot and primitive values.
 */
package slide.api;

import java.util.Set;
import java.util.UUID;

import slide.core.SlideDebugSnapshot;
import slide.core.SlideVec;

public interface IPlayerAccess {
    UUID uuid();

    SlideVec position();

    SlideVec velocity();

    void setVelocity(double x, double y, double z);

    double yawDegrees();

    boolean isAlive();

    boolean isPassenger();

    boolean isSpectator();

    boolean isCreativeFlightAllowed();

    int foodLevel();

    boolean isInWater();

    boolean isUnderWater();

    boolean isFallFlying();

    boolean isSwimming();

    boolean isOnClimbable();

    boolean isOnGround();

    boolean isSleeping();

    boolean isSneaking();

    boolean isSprinting();

    boolean isRecentlyHurt();

    boolean hasHorizontalCollision();

    boolean isBlockBelowWater();

    void setSprinting(boolean sprinting);

    void refreshDimensions();

    void markVelocityChanged();

    void spawnSlideDust();

    Set<UUID> knockbackTouchedLivingEntities(SlideVec direction, double strength, double forwardExtension, double sideInflate, double verticalInflate, Set<UUID> ignoredTargets);

    void broadcastAnimation(String animationName);

    void sendDebugState(SlideDebugSnapshot snapshot);
}
