/*
 * Drives a server-side slide for each player in the server's player list, with all per-player data
 * in SlideState entries keyed by UUID. Setters record held state, movement input and debug
 * requests. For each player, tick recovers fatigue while idle, refreshes a five-tick position
 * sample, and then advances an active slide, tries to start one while held, or clears a leftover
 * pose. A start turns blended speed into momentum through slideCurve, scaled by fatigue and an
 * optional boost; each active tick writes momentum / 8 along a fixed direction as horizontal
 * velocity and subtracts friction until momentum reaches 0.2. Animation names are broadcast at
 * start, after eight ticks and on stop, and a debug packet goes out each tick while requested.
 */
package slide.slide;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.class_3612;
import net.minecraft.server.MinecraftServer;

import slide.animation.SlideAnimationController;
import slide.network.SlidePackets;

public final class SlideManager {
    /**
     * Entries are created lazily by get, so any player seen by tick or a setter gets one, and they
     * are removed only by clear; hasSlidePose reads without creating an entry.
     */
    private static final Map<UUID, SlideState> STATES = new ConcurrentHashMap<>();
    private static final int SPEED_SAMPLE_INTERVAL = 5;
    /**
     * Equals 4.0. A sample spans the positions taken at counter 1 and counter 5, which is four
     * tick intervals, so delta × 4.0 is 0.8 of the per-second rate (delta × 20 / 4).
     */
    private static final double SPEED_MULTIPLIER = SPEED_SAMPLE_INTERVAL * 0.8;
    /**
     * Blocks per second. It is the single test in hasEnoughHorizontalCommitment, so no slide
     * starts below it, and it is also the cutoff for the 0.88 momentum bias.
     */
    private static final double GROUND_MIN_HORIZONTAL_SPEED = 2.0;
    private static final double BOOST_MIN_HORIZONTAL_SPEED = 3.0;
    /**
     * AIR_ASSISTED_FALL_SPEED and COMBINED_START_SPEED are read only by sendDebugState, which
     * reports 3.65 as the required speed once downward speed reaches 1.5.
     */
    private static final double AIR_ASSISTED_FALL_SPEED = 1.5;
    private static final double COMBINED_START_SPEED = 3.65;
    private static final double MIN_START_SPEED = 2.25;
    /**
     * Turns momentum into blocks per tick: momentum 2.65 gives about 0.33 before the fatigue
     * multiplier.
     */
    private static final double START_SLIDING_SPEED_DIVISOR = 8.0;
    /**
     * Friction values are subtracted from momentum on each active tick after scaling by
     * frictionMultiplier.
     */
    private static final double GROUND_FRICTION = 0.25;
    private static final double AIR_FRICTION = 0.125;
    private static final double WATER_FRICTION = 1.0 / 12.0;
    private static final double FALL_SPEED_CAP = 8.0;
    /**
     * Fatigue is capped at 100 and recovers only while no slide is active. A normal slide adds 20,
     * which takes 14 full-rate ticks at 1.5 per tick to clear; a boosted slide adds 40.
     */
    private static final double FATIGUE_PER_SLIDE = 20.0;
    private static final double BOOSTED_FATIGUE_PER_SLIDE = FATIGUE_PER_SLIDE * 2.0;
    private static final double FATIGUE_RECOVERY_PER_TICK = 1.5;
    /**
     * This is the multiplier at fatigue 100; fatigueMultiplier interpolates linearly down to it
     * from 1.0 at zero fatigue.
     */
    private static final double MIN_FATIGUE_MULTIPLIER = 0.24;
    private static final double STOP_THRESHOLD = 0.2;
    private static final double DUST_PARTICLE_SPEED = 4.0;
    /**
     * Jump speeds are in blocks per tick and are compared against currentSlideSpeed and raw
     * velocity, not against the per-second values.
     */
    private static final double RUNNING_JUMP_SPEED = 0.28;
    private static final double WALKING_JUMP_SPEED = 0.1;
    private static final double FALL_SPEED_MOMENTUM_FACTOR = 0.1;
    private static final double GROUND_SPEED_MOMENTUM_BIAS = 0.88;
    private static final double NORMAL_SLIDE_SCALE = 0.93;
    private static final double BOOSTED_SLIDE_MULTIPLIER = 1.12;
    /**
     * Friction timeline in ticksSinceSlideStart: friction fades from full to zero over ticks 0 to
     * 4, stays at zero through tick 8, and ramps back to full by tick 14.
     */
    private static final double FRICTION_FADE_OUT_TICKS = 4.0;
    private static final double FRICTION_ZERO_HOLD_TICKS = 4.0;
    private static final double FRICTION_RECOVERY_TICKS = 6.0;
    /**
     * The per-tick momentum bonus is downward blocks per second × 0.02, capped at 0.06, so it
     * saturates at 3 blocks per second of descent.
     */
    private static final double DOWNHILL_MOMENTUM_GAIN = 0.02;
    private static final double MAX_DOWNHILL_MOMENTUM_PER_TICK = 0.06;
    /**
     * The two weights sum to 1, so the blend stays in blocks per second.
     */
    private static final double SAMPLED_SPEED_WEIGHT = 0.72;
    private static final double INSTANT_SPEED_WEIGHT = 0.28;
    private static final double CURVE_STEEPNESS = 1.0;
    /**
     * slideCurve saturates toward CURVE_MAX_OUTPUT. Inputs below 2.0 are scaled by 0.65, and the
     * scale blends smoothly to 1.0 at 4.5.
     */
    private static final double CURVE_MAX_OUTPUT = 9.0;
    private static final double CURVE_SOFTNESS = 30.0;
    private static final double LOW_SPEED_CURVE_START = 2.0;
    private static final double LOW_SPEED_CURVE_END = 4.5;
    private static final double LOW_SPEED_CURVE_MIN_MULTIPLIER = 0.65;

    private SlideManager() {
    }

    /**
     * Releasing ends an active slide or drops a leftover pose. Because stopSliding also clears
     * held, a new slide needs another setHeld(true).
     */
    public static void setHeld(class_3222 player, boolean held) {
        SlideState state = get(player);
        state.held = held;

        if (!held && (state.active || state.inSlidePose)) {
            stopSliding(player, state);
        }
    }

    /**
     * Read only by getInputDirection when a slide starts; the direction is then fixed for the
     * whole slide.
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

    /**
     * The next get creates a fresh state, so fatigue and the speed sample restart from zero.
     */
    public static void clear(class_3222 player) {
        STATES.remove(player.method_5667());
    }

    /**
     * Uses STATES.get instead of get so that a query never creates an entry; unknown players
     * report false.
     */
    public static boolean hasSlidePose(class_1657 player) {
        SlideState state = STATES.get(player.method_5667());
        return state != null && state.inSlidePose;
    }

    public static void tick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            SlideState state = get(player);
            // Captured before any branch because state.wasOnGround is overwritten at the end of
            // the loop, and tickActiveSlide needs the previous tick's value to recognise a jump.
            boolean wasOnGround = state.wasOnGround;

            // Fatigue recovers only outside a slide. The rate is full when method_24828 is true or
            // during method_6128 or method_5681, zero while rising faster than 0.005 per tick, and
            // half while airborne otherwise; for example, fatigue 20 while falling becomes 19.25.
            if (!state.active) {
                boolean isJumpingUp = !player.method_24828() && player.method_18798().field_1351 > 0.005D;
                boolean isFalling = !player.method_24828() && player.method_18798().field_1351 <= 0.005D;
                boolean isSpecialMovement = player.method_6128() || player.method_5681();
                double recoveryMultiplier;
                if (isSpecialMovement || player.method_24828()) {
                    recoveryMultiplier = 1.0D;
                } else {
                    if (isJumpingUp) {
                        recoveryMultiplier = 0.0D;
                    } else if (isFalling) {
                        recoveryMultiplier = 0.5D;
                    } else {
                        recoveryMultiplier = 1.0D;
                    }
                }
                state.movementFatigue = Math.max(0.0, state.movementFatigue - FATIGUE_RECOVERY_PER_TICK * recoveryMultiplier);
            }

            // Sampling runs on every tick in every state, so the blended speed is ready as soon as
            // a start is attempted.
            updateSpeedSample(player, state);

            if (state.active) {
                tickActiveSlide(player, state, wasOnGround);
            } else if (state.held) {
                tryStartSlide(player, state);
            } else if (state.inSlidePose && player.method_24828()) {
                releaseSlidePose(player, state);
            }
            state.wasOnGround = player.method_24828();
            sendDebugState(player, state);
        }
    }

    private static SlideState get(class_3222 player) {
        return STATES.computeIfAbsent(player.method_5667(), ignored -> new SlideState());
    }

    /**
     * At counter 1 the start position is recorded; at counter 5 the speeds are computed from the
     * displacement and the counter resets to 0. The sampled values therefore change once every
     * five ticks and hold in between.
     */
    private static void updateSpeedSample(class_3222 player, SlideState state) {
        state.sampleTickCounter++;

        if (state.sampleTickCounter == 1) {
            state.sampleStartPos = player.method_19538();
        }

        if (state.sampleTickCounter >= SPEED_SAMPLE_INTERVAL) {
            class_243 currentPos = player.method_19538();
            class_243 delta = currentPos.method_1020(state.sampleStartPos);
            state.sampledTotalSpeed = delta.method_1033() * SPEED_MULTIPLIER;
            state.sampledHorizontalSpeed = Math.sqrt(delta.field_1352 * delta.field_1352 + delta.field_1350 * delta.field_1350) * SPEED_MULTIPLIER;
            state.sampledVerticalSpeed = delta.field_1351 * SPEED_MULTIPLIER;
            state.sampleStartPos = currentPos;
            state.sampleTickCounter = 0;
        }
    }

    /**
     * Worked start: horizontal speed 3.0 per second, no descent and zero fatigue give startSpeed
     * 3.0. Because 3.0 reaches BOOST_MIN_HORIZONTAL_SPEED, the slide is boosted; slideCurve(3.0) ≈
     * 2.545, so momentum ≈ 2.545 × 0.93 × 1.12 ≈ 2.65 and fatigue becomes 40. Any failed gate
     * returns with nothing changed.
     */
    private static void tryStartSlide(class_3222 player, SlideState state) {
        if (!canStartSlide(player)) {
            return;
        }

        double horizontalSpeed = currentHorizontalSpeedPerSecond(player, state);
        double downwardSpeed = currentDownwardSpeedPerSecond(player, state);
        double combinedSpeed = combinedStartSpeed(horizontalSpeed, downwardSpeed);

        if (!hasEnoughHorizontalCommitment(horizontalSpeed, downwardSpeed, combinedSpeed)) {
            return;
        }

        // Descent per second is clamped to 0..8 and a tenth of it is added: 4 blocks per second
        // adds 0.4.
        double fallSpeedComponent = class_3532.method_15350(Math.max(0.0, downwardSpeed), 0.0, FALL_SPEED_CAP) * FALL_SPEED_MOMENTUM_FACTOR;
        double horizontalMomentumComponent = horizontalSpeed >= GROUND_MIN_HORIZONTAL_SPEED
            ? horizontalSpeed
            : horizontalSpeed * GROUND_SPEED_MOMENTUM_BIAS;
        double startSpeed = horizontalMomentumComponent + fallSpeedComponent;

        if (startSpeed < MIN_START_SPEED) {
            return;
        }

        class_243 direction = resolveSlideDirection(player);
        // Without movement input the direction is zero, so no slide starts.
        if (direction.method_1027() < 1.0E-4D) {
            return;
        }

        // A boost needs fatigue of at most 0.001 and horizontal speed of at least 3.0 per second.
        boolean boostedSlide = state.movementFatigue <= 0.001D && horizontalSpeed >= BOOST_MIN_HORIZONTAL_SPEED;
        double appliedFatigueMultiplier = fatigueMultiplier(state.movementFatigue);
        double slideBoostMultiplier = boostedSlide ? BOOSTED_SLIDE_MULTIPLIER : 1.0D;
        state.active = true;
        state.boostedSlide = boostedSlide;
        state.inSlidePose = true;
        state.slideDirection = direction.method_1029();
        // The fatigue multiplier is applied to momentum here and again to velocity in
        // applyHorizontalVelocity. At fatigue 50 (multiplier 0.62), the written speed is therefore
        // scaled by about 0.384.
        state.currentSlideFatigueMultiplier = appliedFatigueMultiplier;
        state.slideMomentum = slideCurve(startSpeed) * NORMAL_SLIDE_SCALE * slideBoostMultiplier * appliedFatigueMultiplier;
        // Fatigue is added after the multiplier is read, so this slide's own cost does not reduce
        // it.
        state.movementFatigue = Math.min(100.0, state.movementFatigue + (boostedSlide ? BOOSTED_FATIGUE_PER_SLIDE : FATIGUE_PER_SLIDE));
        state.ticksSinceSlideStart = 0;
        state.dustTickCounter = 0;
        state.loopingAnimationStarted = false;
        // Pose and first velocity are applied on the start tick itself, without the 4% carry of
        // existing velocity.
        applySlidePose(player, state);
        applyHorizontalVelocity(player, state, false);
        SlideAnimationController.broadcast(player, "slidestart");
        player.field_6037 = true;
    }

    /**
     * Feeds both tryStartSlide and the debug canStart flag. Every check must pass, and a start
     * requires method_24828 to be true.
     */
    private static boolean canStartSlide(class_3222 player) {
        if (!player.method_5805() || player.method_5765() || player.method_7325()) {
            return false;
        }

        if (!player.method_31549().field_7477 && player.method_7344().method_7586() <= 6) {
            return false;
        }

        if (player.method_5799() || player.method_5869() || player.method_6128() || player.method_6101()) {
            return false;
        }

        if (!player.method_24828()) {
            return false;
        }

        return !player.method_6113() && !player.method_5715();
    }

    /**
     * Exit checks run in order before any momentum change. The jump check comes before the general
     * upward-velocity stop, so a jump off the ground gets applySlideJumpBoost instead of a plain
     * stop.
     */
    private static void tickActiveSlide(class_3222 player, SlideState state, boolean wasOnGround) {

        if (player.method_5715()) {
            stopSliding(player, state);
            return;
        }

        if (!state.held || !player.method_5805() || player.method_5765() || player.method_7325()) {
            stopSliding(player, state);
            return;
        }
        // A jump is detected when method_24828 has turned false since the previous tick while
        // vertical velocity is positive.
        if (!player.method_24828() && wasOnGround && player.method_18798().field_1351 > 0.0D) {
            applySlideJumpBoost(player, state);
            stopSliding(player, state);
            return;
        }
        if (player.method_5799() || player.method_5869() || player.method_6101() || player.method_6128() || player.field_5976) {
            stopSliding(player, state);
            return;
        }

        if (player.method_18798().field_1351 > 0.08D && !player.method_24828()) {
            stopSliding(player, state);
            return;
        }
        // Momentum may already be at or below the threshold from an earlier change, so it is
        // checked both before and after friction.
        if (state.slideMomentum <= STOP_THRESHOLD) {
            stopSliding(player, state);
            return;
        }

        // Incremented before friction, so the first active tick uses tick 1 and a multiplier of
        // 0.75. Worked flat-ground slide from momentum 2.65 with no descent: friction totals 0.375
        // over ticks 1 to 4, nothing over ticks 5 to 8, and 0.875 over ticks 9 to 14, then 0.25
        // per tick. That leaves 0.15 after tick 19, which ends the slide there.
        state.ticksSinceSlideStart++;
        applyDownhillMomentum(player, state);
        // Sent once per slide, at tick 8; the flag is reset by both start and stop.
        if (!state.loopingAnimationStarted && state.ticksSinceSlideStart >= 8) {
            state.loopingAnimationStarted = true;
            SlideAnimationController.broadcast(player, "slidedoing");
        }
        applySlidePose(player, state);
        applyHorizontalVelocity(player, state, true);
        spawnSlideDust(player, state);
        state.slideMomentum -= currentFriction(player, state);

        if (state.slideMomentum <= STOP_THRESHOLD) {
            stopSliding(player, state);
        }
    }

    /**
     * Velocity is direction × momentum / 8 × fatigue multiplier, with vertical velocity kept. With
     * preserveExistingSpeed, 4% of the current horizontal velocity (also times the multiplier) is
     * added; for example, direction (1,0,0), momentum 2.65, multiplier 1 and current x 0.33 give x
     * ≈ 0.345.
     */
    private static void applyHorizontalVelocity(class_3222 player, SlideState state, boolean preserveExistingSpeed) {
        double targetSpeed = currentSlideSpeed(state);
        class_243 currentVelocity = player.method_18798();
        double verticalVelocity = currentVelocity.field_1351;
        class_243 targetVelocity = state.slideDirection.method_1021(targetSpeed * state.currentSlideFatigueMultiplier);

        if (preserveExistingSpeed) {
            targetVelocity = targetVelocity.method_1031(currentVelocity.field_1352 * 0.04 * state.currentSlideFatigueMultiplier, 0.0, currentVelocity.field_1350 * 0.04 * state.currentSlideFatigueMultiplier);
        }

        player.method_18800(targetVelocity.field_1352, verticalVelocity, targetVelocity.field_1350);
        player.field_6037 = true;
    }

    /**
     * Resets every slide field except fatigue and the speed sample, clears held, releases the pose
     * and broadcasts the cancel animation.
     */
    private static void stopSliding(class_3222 player, SlideState state) {
        state.active = false;
        state.boostedSlide = false;
        state.held = false;
        state.slideMomentum = 0.0;
        state.slideDirection = class_243.field_1353;
        state.currentSlideFatigueMultiplier = 1.0;
        state.ticksSinceSlideStart = 0;
        state.dustTickCounter = 0;
        state.loopingAnimationStarted = false;
        releaseSlidePose(player, state);
        SlideAnimationController.broadcast(player, "animationcancel");
        player.field_6037 = true;
    }

    /**
     * Called on every active tick, so method_5728(false) is reapplied whenever method_5624 turns
     * true during a slide, and method_18382 runs each time.
     */
    private static void applySlidePose(class_3222 player, SlideState state) {
        state.inSlidePose = true;
        if (player.method_5624()) {
            player.method_5728(false);
        }
        player.method_18382();
    }

    private static void releaseSlidePose(class_3222 player, SlideState state) {
        state.inSlidePose = false;
        player.method_18382();
    }

    /**
     * Uses instantaneous vertical velocity converted to per second: −0.1 per tick is 2.0 per
     * second and adds 0.04. Descents of up to 0.05 per second add nothing.
     */
    private static void applyDownhillMomentum(class_3222 player, SlideState state) {
        double downwardSpeed = Math.max(0.0, -player.method_18798().field_1351 * 20.0);
        if (downwardSpeed <= 0.05) {
            return;
        }

        double bonus = Math.min(MAX_DOWNHILL_MOMENTUM_PER_TICK, downwardSpeed * DOWNHILL_MOMENTUM_GAIN);
        state.slideMomentum += bonus;
    }

    /**
     * Returns a unit vector from the stored input, or the zero vector when the input's squared
     * length is at most 1.0E-4.
     */
    private static class_243 resolveSlideDirection(class_3222 player) {
        SlideState state = get(player);
        class_243 inputDirection = getInputDirection(player, state);
        if (inputDirection.method_1027() > 1.0E-4D) {
            return inputDirection.method_1029();
        }

        return class_243.field_1353;
    }

    /**
     * Friction is 0.125 when airborne and 1/12 when method_8316 below method_24515 matches
     * class_3612.field_15910. Otherwise it is 0.25. Each value is multiplied by
     * frictionMultiplier.
     */
    private static double currentFriction(class_3222 player, SlideState state) {
        if (!player.method_24828()) {
            return AIR_FRICTION * frictionMultiplier(state);
        }

        if (player.method_37908().method_8316(player.method_24515().method_10074()).method_39360(class_3612.field_15910)) {
            return WATER_FRICTION * frictionMultiplier(state);
        }

        return GROUND_FRICTION * frictionMultiplier(state);
    }

    /**
     * Tick 2 gives 0.5, ticks 5 to 8 give 0, tick 11 gives 0.5 (3 of 6 recovery ticks), and tick
     * 15 onward gives 1.
     */
    private static double frictionMultiplier(SlideState state) {
        double ticks = state.ticksSinceSlideStart;
        if (ticks <= FRICTION_FADE_OUT_TICKS) {
            return class_3532.method_16436(ticks / FRICTION_FADE_OUT_TICKS, 1.0, 0.0);
        }
        if (ticks <= FRICTION_FADE_OUT_TICKS + FRICTION_ZERO_HOLD_TICKS) {
            return 0.0;
        }
        double recoveryTicks = ticks - FRICTION_FADE_OUT_TICKS - FRICTION_ZERO_HOLD_TICKS;
        if (recoveryTicks <= FRICTION_RECOVERY_TICKS) {
            return class_3532.method_15350(recoveryTicks / FRICTION_RECOVERY_TICKS, 0.0, 1.0);
        }
        return 1.0;
    }

    /**
     * The result is odd in its input and approaches 9.0 as the input grows; below 2.0 the 0.65
     * factor applies fully. For input 3.0: log1p(0.1) ≈ 0.0953, normalized ≈ 0.0870, base ≈ 3.29,
     * blend 0.4 smoothed to 0.352, factor ≈ 0.773, result ≈ 2.545.
     */
    private static double slideCurve(double value) {
        double t = Math.abs(value);
        double dampened = Math.log1p(t / CURVE_SOFTNESS) * CURVE_STEEPNESS;
        double normalized = dampened / (1.0 + dampened);
        double baseResult = (1.0 - Math.pow(1.0 - normalized, 5.0)) * CURVE_MAX_OUTPUT;
        double lowSpeedBlend = class_3532.method_15350((t - LOW_SPEED_CURVE_START) / (LOW_SPEED_CURVE_END - LOW_SPEED_CURVE_START), 0.0, 1.0);
        double smoothBlend = lowSpeedBlend * lowSpeedBlend * (3.0 - 2.0 * lowSpeedBlend);
        double lowSpeedMultiplier = class_3532.method_16436(smoothBlend, LOW_SPEED_CURVE_MIN_MULTIPLIER, 1.0);
        double result = baseResult * lowSpeedMultiplier;
        return result * Math.signum(value);
    }

    /**
     * Passes only when horizontal speed is at least 2.0 per second; sendDebugState reuses this
     * test for canStart.
     */
    private static boolean hasEnoughHorizontalCommitment(double horizontalSpeed, double downwardSpeed, double combinedSpeed) {
        return horizontalSpeed >= GROUND_MIN_HORIZONTAL_SPEED;
    }

    /**
     * Rotates input by yaw. Forward 1 at yaw 0 gives (0, 0, 1) and at yaw 90 gives (−1, 0, 0);
     * strafe 1 at yaw 0 gives (−1, 0, 0). The result is not normalized here, so diagonal input is
     * normalized later in resolveSlideDirection.
     */
    private static class_243 getInputDirection(class_3222 player, SlideState state) {
        if (Math.abs(state.inputForward) < 0.001 && Math.abs(state.inputStrafe) < 0.001) {
            return class_243.field_1353;
        }

        double yawRadians = Math.toRadians(player.method_36454());
        double x = -state.inputForward * Math.sin(yawRadians) - state.inputStrafe * Math.cos(yawRadians);
        double z = state.inputForward * Math.cos(yawRadians) - state.inputStrafe * Math.sin(yawRadians);
        return new class_243(x, 0.0D, z);
    }

    /**
     * Particles appear only while method_24828 is true, blended horizontal speed is above 4.0 per
     * second, and the world is a class_3218.
     */
    private static void spawnSlideDust(class_3222 player, SlideState state) {
        if (!player.method_24828()) {
            return;
        }

        if (currentHorizontalSpeedPerSecond(player, state) <= DUST_PARTICLE_SPEED) {
            return;
        }

        state.dustTickCounter++;

        if (!(player.method_37908() instanceof class_3218 serverLevel)) {
            return;
        }

        class_2338 blockPos = player.method_24515().method_10074();
        serverLevel.method_14199(
            new class_2388(class_2398.field_11217, player.method_37908().method_8320(blockPos)),
            player.method_23317(),
            player.method_23318(),
            player.method_23321(),
            3,
            0.2,
            0.1,
            0.2,
            0.3
        );
    }

    /**
     * Must run before stopSliding, which zeroes slideDirection and momentum. Speeds here are per
     * tick: effective 0.4 gives 0.4 + 0.12 × 0.35 = 0.442, and effective 0.14 gives the halfway
     * point from 0.1 to 0.28, which is 0.19. Since slideDirection is a unit vector, the new
     * horizontal speed equals the target.
     */
    private static void applySlideJumpBoost(class_3222 player, SlideState state) {
        double currentHorizontalSpeed = horizontalSpeed(player);
        double slideCarrySpeed = currentSlideSpeed(state);
        double effectiveHorizontalSpeed = Math.max(currentHorizontalSpeed, slideCarrySpeed);
        double targetJumpSpeed;

        if (effectiveHorizontalSpeed >= RUNNING_JUMP_SPEED) {
            targetJumpSpeed = effectiveHorizontalSpeed + (effectiveHorizontalSpeed - RUNNING_JUMP_SPEED) * 0.35;
        } else {
            double alpha = class_3532.method_15350(effectiveHorizontalSpeed / RUNNING_JUMP_SPEED, 0.0, 1.0);
            targetJumpSpeed = class_3532.method_16436(alpha, WALKING_JUMP_SPEED, RUNNING_JUMP_SPEED);
        }

        class_243 boosted = state.slideDirection.method_1021(targetJumpSpeed);
        player.method_18800(boosted.field_1352, player.method_18798().field_1351, boosted.field_1350);
        player.field_6037 = true;
    }

    private static double horizontalSpeed(class_3222 player) {
        class_243 deltaMovement = player.method_18798();
        return Math.sqrt(deltaMovement.field_1352 * deltaMovement.field_1352 + deltaMovement.field_1350 * deltaMovement.field_1350);
    }

    /**
     * Before any sample, or when the last sample moved nowhere, instant speed is used alone.
     * Otherwise, for example, sampled 3.0 and 0.2 per tick (4.0 per second) blend to 3.28.
     */
    private static double currentHorizontalSpeedPerSecond(class_3222 player, SlideState state) {
        double instantaneousSpeed = horizontalSpeed(player) * 20.0;
        if (state.sampledHorizontalSpeed <= 0.0) {
            return instantaneousSpeed;
        }
        return state.sampledHorizontalSpeed * SAMPLED_SPEED_WEIGHT + instantaneousSpeed * INSTANT_SPEED_WEIGHT;
    }

    /**
     * Takes the larger of sampled and instantaneous descent, both per second; rising counts as 0.
     */
    private static double currentDownwardSpeedPerSecond(class_3222 player, SlideState state) {
        return Math.max(
            Math.max(0.0, -state.sampledVerticalSpeed),
            Math.max(0.0, -player.method_18798().field_1351 * 20.0)
        );
    }

    private static double currentSlideSpeed(SlideState state) {
        return state.slideMomentum / START_SLIDING_SPEED_DIVISOR;
    }

    /**
     * Descent counts at 95%, capped at 8; horizontal 3 and descent 4 give sqrt(9 + 3.8²) ≈ 4.84.
     */
    private static double combinedStartSpeed(double horizontalSpeed, double downwardSpeed) {
        double assistedFallSpeed = class_3532.method_15350(downwardSpeed * 0.95D, 0.0, FALL_SPEED_CAP);
        return Math.sqrt(horizontalSpeed * horizontalSpeed + assistedFallSpeed * assistedFallSpeed);
    }

    /**
     * Fatigue 50 gives 0.62.
     */
    private static double fatigueMultiplier(double movementFatigue) {
        double fatigueRatio = class_3532.method_15350(movementFatigue / 100.0, 0.0, 1.0);
        return class_3532.method_16436(fatigueRatio, 1.0, MIN_FATIGUE_MULTIPLIER);
    }

    /**
     * Sent every tick while requested. Fields are written in a fixed order: fatigue, horizontal,
     * downward, combined, required speed, fatigue multiplier, canStart, active, boosted, friction.
     * A reader of DEBUG_STATE_PACKET_ID has to read that same sequence. Friction is reported as 0
     * outside a slide.
     */
    private static void sendDebugState(class_3222 player, SlideState state) {
        if (!state.debugHudRequested) {
            return;
        }

        double horizontalSpeed = currentHorizontalSpeedPerSecond(player, state);
        double downwardSpeed = currentDownwardSpeedPerSecond(player, state);
        double combinedSpeed = combinedStartSpeed(horizontalSpeed, downwardSpeed);
        double appliedFatigueMultiplier = fatigueMultiplier(state.movementFatigue);
        boolean canStart = canStartSlide(player) && hasEnoughHorizontalCommitment(horizontalSpeed, downwardSpeed, combinedSpeed);
        // Reported only; canStart itself uses the 2.0 test regardless of descent.
        double requiredSpeed = downwardSpeed >= AIR_ASSISTED_FALL_SPEED ? COMBINED_START_SPEED : GROUND_MIN_HORIZONTAL_SPEED;
        double friction = state.active ? currentFriction(player, state) : 0.0;
        class_2540 buffer = PacketByteBufs.create();
        buffer.writeDouble(state.movementFatigue);
        buffer.writeDouble(horizontalSpeed);
        buffer.writeDouble(downwardSpeed);
        buffer.writeDouble(combinedSpeed);
        buffer.writeDouble(requiredSpeed);
        buffer.writeDouble(appliedFatigueMultiplier);
        buffer.writeBoolean(canStart);
        buffer.writeBoolean(state.active);
        buffer.writeBoolean(state.active && state.boostedSlide);
        buffer.writeDouble(friction);
        ServerPlayNetworking.send(player, SlidePackets.DEBUG_STATE_PACKET_ID, buffer);
    }
}
