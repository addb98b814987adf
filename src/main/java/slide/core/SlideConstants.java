/*
 * Gathers the numeric tuning values for sliding: speed sampling, start thresholds, friction per
 * medium, fatigue, friction fade timing, the speed curve, and collision knockback and hitbox
 * sizes. It holds only static final constants and cannot be instantiated.
 */
package slide.core;

public final class SlideConstants {
    public static final int SPEED_SAMPLE_INTERVAL = 5;
    public static final double SPEED_MULTIPLIER = 4.0d;

    public static final double GROUND_MIN_HORIZONTAL_SPEED = 2.0d;
    public static final double BOOST_MIN_HORIZONTAL_SPEED = 3.0d;
    public static final double AIR_ASSISTED_FALL_SPEED = 1.5d;
    public static final double COMBINED_START_SPEED = 3.65d;
    public static final double MIN_START_SPEED = 2.25d;

    public static final double START_SLIDING_SPEED_DIVISOR = 8.0d;

    /**
     * Air friction is half the ground value, and water friction is one third of it (0.25 / 3 ≈
     * 0.0833).
     */
    public static final double GROUND_FRICTION = 0.25d;
    public static final double AIR_FRICTION = 0.125d;
    public static final double WATER_FRICTION = 1.0d / 12.0d;
    public static final double FALL_SPEED_CAP = 8.0d;
    /**
     * A boosted slide's fatigue is twice the normal amount. Twenty is about 13.3 times
     * FATIGUE_RECOVERY_PER_TICK, and forty about 26.7 times.
     */
    public static final double FATIGUE_PER_SLIDE = 20.0d;
    public static final double BOOSTED_FATIGUE_PER_SLIDE = 40.0d;
    public static final double FATIGUE_RECOVERY_PER_TICK = 1.5d;
    public static final double MIN_FATIGUE_MULTIPLIER = 0.24d;
    public static final double STOP_THRESHOLD = 0.2d;
    public static final double DUST_PARTICLE_SPEED = 4.0d;
    /**
     * Both jump speeds are scaled by SPEED_MULTIPLIER: 0.07 × 4.0 gives 0.28 here, and 0.025 × 4.0
     * gives 0.1 below.
     */
    public static final double RUNNING_JUMP_SPEED = 0.07d * SPEED_MULTIPLIER;
    public static final double WALKING_JUMP_SPEED = 0.025d * SPEED_MULTIPLIER;
    public static final double FALL_SPEED_MOMENTUM_FACTOR = 0.10d;

    public static final double GROUND_SPEED_MOMENTUM_BIAS = 0.88d;
    public static final double NORMAL_SLIDE_SCALE = 0.93d;
    public static final double BOOSTED_SLIDE_MULTIPLIER = 1.12d;

    /**
     * These tick counts are doubles, unlike SPEED_SAMPLE_INTERVAL and the knockback cooldown, so
     * arithmetic with the other double constants needs no cast.
     */
    public static final double FRICTION_FADE_OUT_TICKS = 4.0d;
    public static final double FRICTION_ZERO_HOLD_TICKS = 4.0d;
    public static final double FRICTION_RECOVERY_TICKS = 6.0d;

    public static final double DOWNHILL_MOMENTUM_GAIN = 0.02d;
    public static final double MAX_DOWNHILL_MOMENTUM_PER_TICK = 0.06d;
    /**
     * The two weights add up to 1.0, so weighting two equal speeds with them returns that same
     * speed.
     */
    public static final double SAMPLED_SPEED_WEIGHT = 0.72d;
    public static final double INSTANT_SPEED_WEIGHT = 0.28d;

    public static final double CURVE_STEEPNESS = 1.0d;
    public static final double CURVE_MAX_OUTPUT = 9.0d;
    public static final double CURVE_SOFTNESS = 30.0d;

    public static final double LOW_SPEED_CURVE_START = 2.0d;
    public static final double LOW_SPEED_CURVE_END = 4.5d;
    public static final double LOW_SPEED_CURVE_MIN_MULTIPLIER = 0.65d;

    public static final double COLLISION_KNOCKBACK_MIN_STRENGTH = 0.18d;
    public static final double COLLISION_KNOCKBACK_MAX_STRENGTH = 1.45d;
    public static final double COLLISION_KNOCKBACK_SPEED_MULTIPLIER = 1.75d;

    public static final double COLLISION_HITBOX_FORWARD_EXTENSION = 0.70d;
    public static final double COLLISION_HITBOX_SIDE_INFLATE = 0.15d;
    public static final double COLLISION_HITBOX_VERTICAL_INFLATE = 0.10d;

    public static final int COLLISION_KNOCKBACK_COOLDOWN_TICKS = 6;

    private SlideConstants() {
    }
}
