/*
 * Immutable record of slide debug values: fatigue, speeds, fatigue multiplier, and start and
 * active flags.
 */
package slide.slide;

public record SlideDebugSnapshot(
    double fatigue,
    double horizontalSpeed,
    double downwardSpeed,
    double combinedSpeed,
    double requiredSpeed,
    double fatigueMultiplier,
    boolean canStart,
    boolean active
) {
}
