/*
 * Runs a per-tick slide mechanic for one player. Each tickPlayer call recovers fatigue while idle
 * and refreshes a position-based speed sample. It then either advances an active slide or, while
 * state.held is set, tries to start one, and finally drops the pose and sends debug data. All
 * persistent data lives in the SlideState passed in, and all world effects go through
 * IPlayerAccess, so the class keeps no state of its own. A slide gets its momentum from a curved
 * start speed, and each tick it sets velocity, adds downhill gain and subtracts time-shaped
 * friction until a stop condition calls stopSliding.
 */
package slide.core;

import java.util.Set;
import java.util.UUID;

import slide.api.IPlayerAccess;

public final class SlideController {
	private SlideController() {
	}

	public static void tickPlayer(IPlayerAccess player, SlideState state) {
		// Read before anything changes it, so it holds the ground state from the end of the
		// previous tick; tickActiveSlide needs that to spot the tick on which a jump leaves the
		// ground.
		boolean wasOnGround = state.wasOnGround;

		// Fatigue recovers only while no slide is active: at the full rate on the ground, when
		// gliding or when swimming, at half rate when falling, and not at all while rising, for
		// example airborne with upward velocity 0.1.
		if (!state.active) {
			boolean isJumpingUp = !player.isOnGround() && player.velocity().y() > 0.005;
			boolean isFalling = !player.isOnGround() && player.velocity().y() <= 0.005;
			boolean isSpecialMovement = player.isFallFlying() || player.isSwimming();
			
			double recoveryMultiplier;
			if (isSpecialMovement || player.isOnGround()) {
				recoveryMultiplier = 1.0;
			} else if (isJumpingUp) {
				recoveryMultiplier = 0.0;
			} else if (isFalling) {
				recoveryMultiplier = 0.5;
			} else {
				recoveryMultiplier = 1.0;
			}
			
			// Floored at zero so that repeated recovery cannot push fatigue negative.
			state.movementFatigue = Math.max(0.0, state.movementFatigue - SlideConstants.FATIGUE_RECOVERY_PER_TICK * recoveryMultiplier);
		}
		// Sampled before the slide logic so that the start checks and speed readings on this tick
		// see the newest sample.
		updateSpeedSample(player, state);

		if (state.active) {
			tickActiveSlide(player, state, wasOnGround);
		} else if (state.held) {
			tryStartSlide(player, state);
		}

		// Drops the pose whenever no slide is active, whichever path ended or skipped the slide.
		if (!state.active && state.inSlidePose) {
			releaseSlidePose(player, state);
		}

		// Stored last so that the next tick's wasOnGround is this tick's final ground state.
		state.wasOnGround = player.isOnGround();
		sendDebugState(player, state);
	}

	/**
	 * Resets every per-slide field but keeps movementFatigue and the speed sample, so fatigue
	 * earned by a slide carries over. Clearing held means no new slide can start until held is set
	 * true again.
	 */
	public static void stopSliding(IPlayerAccess player, SlideState state) {
		state.active = false;
		state.boostedSlide = false;
		state.held = false;
		state.slideMomentum = 0.0;
		state.slideDirection = SlideVec.ZERO;
		state.currentSlideFatigueMultiplier = 1.0;
		state.ticksSinceSlideStart = 0;
		state.dustTickCounter = 0;
		state.collisionKnockbackCooldown = 0;
		state.collisionKnockbackTargets.clear();
		state.loopingAnimationStarted = false;
		releaseSlidePose(player, state);
		player.broadcastAnimation(SlideAnimationNames.CANCEL);
		player.markVelocityChanged();
	}

	/**
	 * Measures displacement over an interval instead of trusting one tick's velocity. The start
	 * position is recorded when the counter reaches 1 and compared when it reaches
	 * SPEED_SAMPLE_INTERVAL; the counter then returns to 0, so the next tick records a fresh
	 * start.
	 */
	private static void updateSpeedSample(IPlayerAccess player, SlideState state) {
		state.sampleTickCounter++;
		if (state.sampleTickCounter == 1) {
			state.sampleStartPos = player.position();
		}

		if (state.sampleTickCounter >= SlideConstants.SPEED_SAMPLE_INTERVAL) {
			SlideVec currentPos = player.position();
			SlideVec delta = currentPos.subtract(state.sampleStartPos);
			
			state.sampledTotalSpeed = delta.length() * SlideConstants.SPEED_MULTIPLIER;
			state.sampledHorizontalSpeed = Math.sqrt(delta.x() * delta.x() + delta.z() * delta.z()) * SlideConstants.SPEED_MULTIPLIER;
			// Signed, and negative while descending, which currentDownwardSpeedPerSecond negates.
			state.sampledVerticalSpeed = delta.y() * SlideConstants.SPEED_MULTIPLIER;

			state.sampleStartPos = currentPos;
			state.sampleTickCounter = 0;
		}
	}

	/**
	 * Returns without changing state at the first failed gate: the player checks, then the minimum
	 * horizontal speed, then MIN_START_SPEED, then a non-zero input direction.
	 */
	private static void tryStartSlide(IPlayerAccess player, SlideState state) {
		if (!canStartSlide(player)) {
			return;
		}

		double horizontalSpeed = currentHorizontalSpeedPerSecond(player, state);
		double downwardSpeed = currentDownwardSpeedPerSecond(player, state);
		if (!hasEnoughHorizontalCommitment(horizontalSpeed)) {
			return;
		}

		// Downward speed is clamped to between 0 and FALL_SPEED_CAP before scaling, so a fast drop
		// adds at most a capped amount to the start speed.
		double fallSpeedComponent = SlideMath.clamp(Math.max(0.0, downwardSpeed), 0.0, SlideConstants.FALL_SPEED_CAP) * SlideConstants.FALL_SPEED_MOMENTUM_FACTOR;
		double horizontalMomentumComponent = horizontalSpeed >= SlideConstants.GROUND_MIN_HORIZONTAL_SPEED
			? horizontalSpeed
			: horizontalSpeed * SlideConstants.GROUND_SPEED_MOMENTUM_BIAS;
		double startSpeed = horizontalMomentumComponent + fallSpeedComponent;
		if (startSpeed < SlideConstants.MIN_START_SPEED) {
			return;
		}

		SlideVec direction = resolveSlideDirection(player, state);
		if (direction.lengthSqr() < 0.0001) {
			return;
		}

		// A boost needs fatigue at essentially zero and enough horizontal speed, so a slide
		// started right after another one is never boosted.
		boolean boostedSlide = state.movementFatigue <= 0.001 && horizontalSpeed >= SlideConstants.BOOST_MIN_HORIZONTAL_SPEED;
		// Taken from the fatigue before this slide's cost is added, so the cost only affects later
		// slides.
		double appliedFatigueMultiplier = SlideMath.fatigueMultiplier(state.movementFatigue);
		double slideBoostMultiplier = boostedSlide ? SlideConstants.BOOSTED_SLIDE_MULTIPLIER : 1.0;
		state.active = true;
		state.boostedSlide = boostedSlide;
		state.inSlidePose = true;
		state.slideDirection = direction.normalize();
		state.currentSlideFatigueMultiplier = appliedFatigueMultiplier;
		state.slideMomentum = SlideMath.slideCurve(startSpeed) * SlideConstants.NORMAL_SLIDE_SCALE * slideBoostMultiplier * appliedFatigueMultiplier;
		// Capped at 100, the level at which fatigueMultiplier reaches its minimum.
		state.movementFatigue = Math.min(100.0, state.movementFatigue + (boostedSlide ? SlideConstants.BOOSTED_FATIGUE_PER_SLIDE : SlideConstants.FATIGUE_PER_SLIDE));
		state.ticksSinceSlideStart = 0;
		state.dustTickCounter = 0;
		state.collisionKnockbackCooldown = 0;
		state.collisionKnockbackTargets.clear();
		state.loopingAnimationStarted = false;
		applySlidePose(player, state);
		// Passing false sets the start velocity to exactly the slide direction times the slide
		// speed, ignoring the current horizontal velocity.
		applyHorizontalVelocity(player, state, false);
		player.broadcastAnimation(SlideAnimationNames.SLIDE_START);
		player.markVelocityChanged();
	}

	private static boolean canStartSlide(IPlayerAccess player) {
		if (!player.isAlive() || player.isPassenger() || player.isSpectator()) {
			return false;
		}

		// A food level of 6 or less blocks a start unless creative flight is allowed; 7 passes.
		if (!player.isCreativeFlightAllowed() && player.foodLevel() <= 6) {
			return false;
		}

		if (player.isInWater() || player.isUnderWater() || player.isFallFlying() || player.isOnClimbable()) {
			return false;
		}

		if (!player.isOnGround()) {
			return false;
		}

		return !player.isSleeping() && !player.isSneaking();
	}

	/**
	 * The stop checks run first and in a fixed order, and any one of them ends the slide and skips
	 * movement for this tick.
	 */
	private static void tickActiveSlide(IPlayerAccess player, SlideState state, boolean wasOnGround) {
		if (player.isSneaking()) {
			stopSliding(player, state);
			return;
		}

		if (!state.held || !player.isAlive() || player.isPassenger() || player.isSpectator()) {
			stopSliding(player, state);
			return;
		}

		boolean damageKnockback = player.isRecentlyHurt();
		// Treated as a jump: on the ground last tick, airborne and rising now, and not recently
		// hurt, so being knocked upward by damage is not read as a jump. The boost is applied
		// before stopSliding, which only clears state and leaves velocity alone.
		if (!damageKnockback && !player.isOnGround() && wasOnGround && player.velocity().y() > 0.0) {
			applySlideJumpBoost(player, state);
			stopSliding(player, state);
			return;
		}

		if (player.isInWater() || player.isUnderWater() || player.isOnClimbable() || player.isFallFlying() || player.hasHorizontalCollision()) {
			stopSliding(player, state);
			return;
		}

		// Rising faster than 0.08 per tick while airborne, other than from damage, ends the slide
		// without a jump boost.
		if (!damageKnockback && player.velocity().y() > 0.08 && !player.isOnGround()) {
			stopSliding(player, state);
			return;
		}

		if (state.slideMomentum <= SlideConstants.STOP_THRESHOLD) {
			stopSliding(player, state);
			return;
		}

		// Incremented before friction is computed, so the first friction value uses t = 1.
		state.ticksSinceSlideStart++;
		if (state.collisionKnockbackCooldown > 0) {
			state.collisionKnockbackCooldown--;
		}
		// Added before the velocity is set, so downhill gain already raises this tick's speed.
		applyDownhillMomentum(player, state);
		// Broadcast once, after 8 ticks; the flag stops it from being sent again.
		if (!state.loopingAnimationStarted && state.ticksSinceSlideStart >= 8) {
			state.loopingAnimationStarted = true;
			player.broadcastAnimation(SlideAnimationNames.SLIDE_LOOP);
		}
		// Applied again every tick, so sprinting that gets switched back on is turned off again.
		applySlidePose(player, state);
		applyHorizontalVelocity(player, state, true);
		knockbackTouchedEntities(player, state);
		spawnSlideDust(player, state);

		// Friction is subtracted after the velocity is applied, so it lowers the next tick's
		// speed; the second threshold check ends the slide at once instead of one tick later.
		state.slideMomentum -= currentFriction(player, state);
		if (state.slideMomentum <= SlideConstants.STOP_THRESHOLD) {
			stopSliding(player, state);
		}
	}

	/**
	 * The horizontal speed is momentum divided by the divisor, times the stored fatigue
	 * multiplier. That multiplier is also built into the momentum, so it applies twice.
	 */
	private static void applyHorizontalVelocity(IPlayerAccess player, SlideState state, boolean preserveExistingSpeed) {
		double targetSpeed = currentSlideSpeed(state);
		SlideVec currentVelocity = player.velocity();
		double verticalVelocity = currentVelocity.y();

		SlideVec targetVelocity = state.slideDirection.scale(targetSpeed * state.currentSlideFatigueMultiplier);
		if (preserveExistingSpeed) {
			// Keeps 4% of the current horizontal velocity, for example 0.02 added when the x
			// velocity is 0.5 and the multiplier is 1.
			targetVelocity = targetVelocity.add(
				currentVelocity.x() * 0.04 * state.currentSlideFatigueMultiplier,
				0.0,
				currentVelocity.z() * 0.04 * state.currentSlideFatigueMultiplier
			);
		}

		// Vertical velocity passes through unchanged, so gravity, jumps and descent keep working
		// during a slide.
		player.setVelocity(targetVelocity.x(), verticalVelocity, targetVelocity.z());
		player.markVelocityChanged();
	}

	private static void applySlidePose(IPlayerAccess player, SlideState state) {
		state.inSlidePose = true;
		if (player.isSprinting()) {
			player.setSprinting(false);
		}

		player.refreshDimensions();
	}

	private static void releaseSlidePose(IPlayerAccess player, SlideState state) {
		state.inSlidePose = false;
		player.refreshDimensions();
	}

	/**
	 * Converts velocity per tick to per second with a factor of 20; for example, a y velocity of
	 * -0.1 gives 2.0, and the bonus is the smaller of the cap and 2.0 times the gain. Level or
	 * upward motion at or below 0.05 adds nothing.
	 */
	private static void applyDownhillMomentum(IPlayerAccess player, SlideState state) {
		double downwardSpeed = Math.max(0.0, -player.velocity().y() * 20.0);
		if (downwardSpeed <= 0.05) {
			return;
		}

		double bonus = Math.min(SlideConstants.MAX_DOWNHILL_MOMENTUM_PER_TICK, downwardSpeed * SlideConstants.DOWNHILL_MOMENTUM_GAIN);
		state.slideMomentum += bonus;
	}

	private static SlideVec resolveSlideDirection(IPlayerAccess player, SlideState state) {
		SlideVec inputDirection = getInputDirection(player, state);
		if (inputDirection.lengthSqr() > 0.0001) {
			return inputDirection.normalize();
		}
		return SlideVec.ZERO;
	}

	/**
	 * Air friction applies whenever the player is airborne, even above water; on the ground, a
	 * water block below picks water friction and anything else picks ground friction.
	 */
	private static double currentFriction(IPlayerAccess player, SlideState state) {
		if (!player.isOnGround()) {
			return SlideConstants.AIR_FRICTION * frictionMultiplier(state);
		}

		if (player.isBlockBelowWater()) {
			return SlideConstants.WATER_FRICTION * frictionMultiplier(state);
		}

		return SlideConstants.GROUND_FRICTION * frictionMultiplier(state);
	}

	/**
	 * Shapes friction over the slide's age: it fades from 1 to 0 over FRICTION_FADE_OUT_TICKS,
	 * stays at 0 for FRICTION_ZERO_HOLD_TICKS, then rises back to 1 over FRICTION_RECOVERY_TICKS
	 * and stays there.
	 */
	private static double frictionMultiplier(SlideState state) {
		double zeroHoldEndTick = SlideConstants.FRICTION_FADE_OUT_TICKS + SlideConstants.FRICTION_ZERO_HOLD_TICKS;
		double t = state.ticksSinceSlideStart;

		if (t <= SlideConstants.FRICTION_FADE_OUT_TICKS) {
			// Linear fade, so for a fade-out of N ticks, tick N/2 gives 0.5.
			return SlideMath.lerp(t / SlideConstants.FRICTION_FADE_OUT_TICKS, 1.0, 0.0);
		}
		if (t <= zeroHoldEndTick) {
			return 0.0;
		}

		double recoveryTicks = t - zeroHoldEndTick;
		if (recoveryTicks <= SlideConstants.FRICTION_RECOVERY_TICKS) {
			return SlideMath.clamp(recoveryTicks / SlideConstants.FRICTION_RECOVERY_TICKS, 0.0, 1.0);
		}

		return 1.0;
	}

	private static boolean hasEnoughHorizontalCommitment(double horizontalSpeed) {
		return horizontalSpeed >= SlideConstants.GROUND_MIN_HORIZONTAL_SPEED;
	}

	/**
	 * Rotates the forward and strafe input by the player's yaw into a horizontal world vector,
	 * which can be longer than 1 for diagonal input and is normalized by the caller.
	 */
	private static SlideVec getInputDirection(IPlayerAccess player, SlideState state) {
		if (Math.abs(state.inputForward) < 0.001 && Math.abs(state.inputStrafe) < 0.001) {
			return SlideVec.ZERO;
		}

		double yawRadians = Math.toRadians(player.yawDegrees());
		// Traced: forward 1 at yaw 0 gives (0, 0, 1), forward 1 at yaw 90 gives (-1, 0, 0), and
		// strafe 1 at yaw 0 gives (-1, 0, 0).
		double x = -state.inputForward * Math.sin(yawRadians) - state.inputStrafe * Math.cos(yawRadians);
		double z = state.inputForward * Math.cos(yawRadians) - state.inputStrafe * Math.sin(yawRadians);
		return new SlideVec(x, 0.0, z);
	}

	private static void spawnSlideDust(IPlayerAccess player, SlideState state) {
		if (!player.isOnGround()) {
			return;
		}

		// No dust while airborne or at or below DUST_PARTICLE_SPEED.
		if (currentHorizontalSpeedPerSecond(player, state) <= SlideConstants.DUST_PARTICLE_SPEED) {
			return;
		}

		// Counts the spawns in this slide; it is reset to 0 at the start and the stop.
		state.dustTickCounter++;
		player.spawnSlideDust();
	}

	private static void knockbackTouchedEntities(IPlayerAccess player, SlideState state) {
		// Skipped during the cooldown, or when there is no slide direction to push along.
		if (state.collisionKnockbackCooldown > 0 || state.slideDirection.lengthSqr() < 0.0001) {
			return;
		}

		// The targets already hit during this slide are passed in, and the returned set holds the
		// newly knocked entities.
		Set<UUID> knockedBackTargets = player.knockbackTouchedLivingEntities(
			state.slideDirection,
			collisionKnockbackStrength(state),
			SlideConstants.COLLISION_HITBOX_FORWARD_EXTENSION,
			SlideConstants.COLLISION_HITBOX_SIDE_INFLATE,
			SlideConstants.COLLISION_HITBOX_VERTICAL_INFLATE,
			state.collisionKnockbackTargets
		);
		// The set only grows while the slide lasts and is cleared at the start and the stop; the
		// cooldown begins only when something was hit.
		if (!knockedBackTargets.isEmpty()) {
			state.collisionKnockbackTargets.addAll(knockedBackTargets);
			state.collisionKnockbackCooldown = SlideConstants.COLLISION_KNOCKBACK_COOLDOWN_TICKS;
		}
	}

	private static double collisionKnockbackStrength(SlideState state) {
		double slideSpeed = currentSlideSpeed(state);
		// Maps the slide speed to 0 at walking-jump speed and 1 at running-jump speed; below
		// walking speed it is 0, so the strength clamps to COLLISION_KNOCKBACK_MIN_STRENGTH.
		double lowSpeedBlend = SlideMath.clamp((slideSpeed - SlideConstants.WALKING_JUMP_SPEED) / (SlideConstants.RUNNING_JUMP_SPEED - SlideConstants.WALKING_JUMP_SPEED), 0.0, 1.0);
		// Smoothstep: a blend of 0.25 becomes 0.0625 × 2.5 = 0.15625, and 0.5 stays 0.5.
		double smoothLowSpeedBlend = lowSpeedBlend * lowSpeedBlend * (3.0 - 2.0 * lowSpeedBlend);
		double scaledStrength = slideSpeed * SlideConstants.COLLISION_KNOCKBACK_SPEED_MULTIPLIER * smoothLowSpeedBlend;
		return SlideMath.clamp(scaledStrength, SlideConstants.COLLISION_KNOCKBACK_MIN_STRENGTH, SlideConstants.COLLISION_KNOCKBACK_MAX_STRENGTH);
	}

	private static void applySlideJumpBoost(IPlayerAccess player, SlideState state) {
		double currentHorizontalSpeed = SlideMath.horizontalSpeed(player.velocity());
		double slideCarrySpeed = currentSlideSpeed(state);
		// Takes the higher of the actual velocity and the slide's carried speed, so the jump is
		// never slower than the slide.
		double effectiveHorizontalSpeed = Math.max(currentHorizontalSpeed, slideCarrySpeed);
		double targetJumpSpeed;
		if (effectiveHorizontalSpeed >= SlideConstants.RUNNING_JUMP_SPEED) {
			// Above running-jump speed, 35% of the excess is added: one unit over gives 1.35 units
			// over.
			targetJumpSpeed = effectiveHorizontalSpeed + (effectiveHorizontalSpeed - SlideConstants.RUNNING_JUMP_SPEED) * 0.35;
		} else {
			// Below it, the speed is lifted into the walking-to-running range; half the running
			// speed lands midway between the two.
			double alpha = SlideMath.clamp(effectiveHorizontalSpeed / SlideConstants.RUNNING_JUMP_SPEED, 0.0, 1.0);
			targetJumpSpeed = SlideMath.lerp(alpha, SlideConstants.WALKING_JUMP_SPEED, SlideConstants.RUNNING_JUMP_SPEED);
		}

		// The boost follows the slide direction, not the current velocity direction, and keeps the
		// jump's vertical velocity.
		SlideVec boosted = state.slideDirection.scale(targetJumpSpeed);
		player.setVelocity(boosted.x(), player.velocity().y(), boosted.z());
		player.markVelocityChanged();
	}

	private static double currentHorizontalSpeedPerSecond(IPlayerAccess player, SlideState state) {
		double instantaneousSpeed = SlideMath.horizontalSpeed(player.velocity()) * 20.0;
		// With no sample yet, or a zero sample after standing still, only the instantaneous speed
		// is used.
		if (state.sampledHorizontalSpeed <= 0.0) {
			return instantaneousSpeed;
		}

		return state.sampledHorizontalSpeed * SlideConstants.SAMPLED_SPEED_WEIGHT + instantaneousSpeed * SlideConstants.INSTANT_SPEED_WEIGHT;
	}

	private static double currentDownwardSpeedPerSecond(IPlayerAccess player, SlideState state) {
		// The larger of the sampled descent and the instantaneous descent, both floored at 0.
		return Math.max(
			Math.max(0.0, -state.sampledVerticalSpeed),
			Math.max(0.0, -player.velocity().y() * 20.0)
		);
	}

	private static double currentSlideSpeed(SlideState state) {
		return state.slideMomentum / SlideConstants.START_SLIDING_SPEED_DIVISOR;
	}

	private static void sendDebugState(IPlayerAccess player, SlideState state) {
		// Nothing is computed unless the debug HUD was requested in the state.
		if (!state.debugHudRequested) {
			return;
		}

		double horizontalSpeed = currentHorizontalSpeedPerSecond(player, state);
		double downwardSpeed = currentDownwardSpeedPerSecond(player, state);
		double combinedSpeed = SlideMath.combinedStartSpeed(horizontalSpeed, downwardSpeed);
		double appliedFatigueMultiplier = SlideMath.fatigueMultiplier(state.movementFatigue);
		// Covers only the player checks and the horizontal minimum, not the start-speed or
		// input-direction checks in tryStartSlide.
		boolean canStart = canStartSlide(player) && hasEnoughHorizontalCommitment(horizontalSpeed);
		// Shows the combined threshold when falling at least AIR_ASSISTED_FALL_SPEED, and the
		// ground horizontal minimum otherwise.
		double requiredSpeed = downwardSpeed >= SlideConstants.AIR_ASSISTED_FALL_SPEED ? SlideConstants.COMBINED_START_SPEED : SlideConstants.GROUND_MIN_HORIZONTAL_SPEED;
		double friction = state.active ? currentFriction(player, state) : 0.0;
		player.sendDebugState(new SlideDebugSnapshot(
			state.movementFatigue,
			horizontalSpeed,
			downwardSpeed,
			combinedSpeed,
			requiredSpeed,
			appliedFatigueMultiplier,
			canStart,
			state.active,
			state.active && state.boostedSlide,
			friction
		));
	}
}
