/*
 * Keeps one SlideState per player UUID in a static map and hands it to SlideController. The
 * setters write held, movement input and debug-HUD flags into that state, creating it on first use
 * through get. tick runs SlideController.tickPlayer for every player in
 * method_3760().method_14571() each time it is called.
 */
package slide.impl;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import slide.core.SlideController;
import slide.core.SlideState;

public final class SlideManager {
    /**
     * An entry stays until clear removes it.
     */
    private static final Map<UUID, SlideState> STATES = new ConcurrentHashMap<>();

    private SlideManager() {
    }

    public static void setHeld(class_3222 player, boolean held) {
        SlideState state = get(player);
        state.held = held;
        // Releasing while the slide is active, or while the pose is still set, stops it at once;
        // pressing only records the flag.
        if (!held && (state.active || state.inSlidePose)) {
            SlideController.stopSliding(new MinecraftPlayerAccess(player), state);
        }
    }

    /**
     * The floats are stored as given, with no range check.
     */
    public static void setMovementInput(class_3222 player, float forward, float strafe) {
        SlideState state = get(player);
        state.inputForward = forward;
        state.inputStrafe = strafe;
    }

    public static void setDebugHudRequested(class_3222 player, boolean requested) {
        SlideState state = get(player);
        state.debugHudRequested = requested;
    }

    public static void clear(class_3222 player) {
        // After removal the next setter or tick call starts over with a fresh SlideState.
        STATES.remove(player.method_5667());
    }

    public static boolean hasSlidePose(class_1657 player) {
        // Reads without creating, so a player with no entry reports false instead of gaining one.
        SlideState state = STATES.get(player.method_5667());
        return state != null && state.inSlidePose;
    }

    public static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            // A new MinecraftPlayerAccess each tick is enough because it keeps no state beyond the
            // player.
            SlideController.tickPlayer(new MinecraftPlayerAccess(player), get(player));
        }
    }

    private static SlideState get(class_3222 player) {
        // computeIfAbsent keeps exactly one SlideState per UUID, even if two calls race.
        return STATES.computeIfAbsent(player.method_5667(), ignored -> new SlideState());
    }
}
