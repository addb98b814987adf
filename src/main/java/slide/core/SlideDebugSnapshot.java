/*
 * Immutable per-tick slide readings that the controller sends for debug display.
 */
package slide.core;

public record SlideDebugSnapshot(
	double fatigue,
	double horizontalSpeed,
	double downwardSpeed,
	double combinedSpeed,
	double requiredSpeed,
	double fatigueMultiplier,
	boolean canStart,
	boolean active,
	boolean boosted,
	double friction
) {
}
