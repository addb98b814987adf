/*
 * Pure helpers for slide numbers: clamping, interpolation, horizontal speed, a fatigue multiplier
 * and the curve that turns start speed into momentum.
 */
package slide.core;

public final class SlideMath {
	private SlideMath() {
	}

	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	public static double lerp(double delta, double start, double end) {
		return start + delta * (end - start);
	}

	public static double horizontalSpeed(SlideVec velocity) {
		return Math.sqrt(velocity.x() * velocity.x() + velocity.z() * velocity.z());
	}

	/**
	 * Pythagorean sum of the horizontal speed and 95% of the capped fall speed; a horizontal speed
	 * of 3 and an assisted speed of 4 give 5.
	 */
	public static double combinedStartSpeed(double horizontalSpeed, double downwardSpeed) {
		double assistedFallSpeed = clamp(downwardSpeed * 0.95, 0.0, SlideConstants.FALL_SPEED_CAP);
		return Math.sqrt(horizontalSpeed * horizontalSpeed + assistedFallSpeed * assistedFallSpeed);
	}

	/**
	 * Linear from 1 at zero fatigue to MIN_FATIGUE_MULTIPLIER at 100; fatigue of 50 gives the
	 * midpoint.
	 */
	public static double fatigueMultiplier(double movementFatigue) {
		double fatigueRatio = clamp(movementFatigue / 100.0, 0.0, 1.0);
		return lerp(fatigueRatio, 1.0, SlideConstants.MIN_FATIGUE_MULTIPLIER);
	}

	/**
	 * Log-compresses the speed, maps it into the range 0 to 1 with d/(1+d), eases it out with a
	 * fifth power, scales it by CURVE_MAX_OUTPUT, then damps low speeds with a smoothstep
	 * multiplier; the sign is kept and 0 gives 0.
	 */
	public static double slideCurve(double value) {
		double t = Math.abs(value);
		double dampened = Math.log1p(t / SlideConstants.CURVE_SOFTNESS) * SlideConstants.CURVE_STEEPNESS;
		double normalized = dampened / (1.0 + dampened);
		double baseResult = (1.0 - Math.pow(1.0 - normalized, 5.0)) * SlideConstants.CURVE_MAX_OUTPUT;

		double lowSpeedBlend = clamp((t - SlideConstants.LOW_SPEED_CURVE_START) / (SlideConstants.LOW_SPEED_CURVE_END - SlideConstants.LOW_SPEED_CURVE_START), 0.0, 1.0);
		double smoothBlend = lowSpeedBlend * lowSpeedBlend * (3.0 - 2.0 * lowSpeedBlend);
		double lowSpeedMultiplier = lerp(smoothBlend, SlideConstants.LOW_SPEED_CURVE_MIN_MULTIPLIER, 1.0);

		double result = baseResult * lowSpeedMultiplier;
		return result * Math.signum(value);
	}
}
