/*
 * Mutable per-player slide data that SlideController reads and writes every tick; held, the input
 * fields and debugHudRequested are set by other code.
 */
package slide.core;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class SlideState {
	public boolean held;
	public boolean active;
	public boolean inSlidePose;
	public boolean boostedSlide;
	public boolean wasOnGround;

	public double slideMomentum;
	/**
	 * Kept between 0 and 100 by the controller's floor and cap.
	 */
	public double movementFatigue;
	public double currentSlideFatigueMultiplier = 1.0;
	public float inputForward;
	public float inputStrafe;

	public int ticksSinceSlideStart;
	public int dustTickCounter;
	public int collisionKnockbackCooldown;
	/**
	 * UUIDs knocked back during the current slide, cleared at each start and stop.
	 */
	public final Set<UUID> collisionKnockbackTargets = new HashSet<>();
	public boolean loopingAnimationStarted;
	public boolean debugHudRequested;
	public SlideVec slideDirection = SlideVec.ZERO;

	public SlideVec sampleStartPos = SlideVec.ZERO;
	public double sampledHorizontalSpeed;
	public double sampledTotalSpeed;
	public double sampledVerticalSpeed;
	/**
	 * Runs from 1 up to SPEED_SAMPLE_INTERVAL, then resets to 0.
	 */
	public int sampleTickCounter;
}
