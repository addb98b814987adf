package slide.core;

import java.util.Set;
import java.util.UUID;

import slide.api.IPlayerAccess;

public final class SlideController {
	private SlideController() {
	}

	public static void tickPlayer(IPlayerAccess player, SlideState state) {
		boolean wasOnGround = state.wasOnGround;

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
			
			state.movementFatigue = Math.max(0.0, state.movementFatigue - 1.5 * recoveryMultiplier);
		}
		updateSpeedSample(player, state);

		if (state.active) {
			tickActiveSlide(player, state, wasOnGround);
		} else if (state.held) {
			tryStartSlide(player, state);
		}

		if (!state.active && state.inSlidePose) {
			releaseSlidePose(player, state);
		}

		state.wasOnGround = player.isOnGround();
		sendDebugState(player, state);
	}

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
		player.broadcastAnimation("animationcancel");
		player.markVelocityChanged();
	}

	private static void updateSpeedSample(IPlayerAccess player, SlideState state) {
		state.sampleTickCounter++;
		if (state.sampleTickCounter == 1) {
			state.sampleStartPos = player.position();
		}

		if (state.sampleTickCounter >= 5) {
			SlideVec currentPos = player.position();
			SlideVec delta = currentPos.subtract(state.sampleStartPos);
			
			state.sampledTotalSpeed = delta.length() * 4.0;
			state.sampledHorizontalSpeed = Math.sqrt(delta.x() * delta.x() + delta.z() * delta.z()) * 4.0;
			state.sampledVerticalSpeed = delta.y() * 4.0;

			state.sampleStartPos = currentPos;
			state.sampleTickCounter = 0;
		}
	}

	private static void tryStartSlide(IPlayerAccess player, SlideState state) {
		if (!canStartSlide(player)) {
			return;
		}

		double horizontalSpeed = currentHorizontalSpeedPerSecond(player, state);
		double downwardSpeed = currentDownwardSpeedPerSecond(player, state);
		double combinedStartSpeed = SlideMath.combinedStartSpeed(horizontalSpeed, downwardSpeed);
		if (!hasEnoughHorizontalCommitment(horizontalSpeed)) {
			return;
		}

		double fallSpeedComponent = SlideMath.clamp(Math.max(0.0, downwardSpeed), 0.0, 8.0) * 0.1;
		double horizontalMomentumComponent = horizontalSpeed >= 2.0
			? horizontalSpeed
			: horizontalSpeed * 0.88;
		double startSpeed = horizontalMomentumComponent + fallSpeedComponent;
		if (startSpeed < 2.25) {
			return;
		}

		SlideVec direction = resolveSlideDirection(player, state);
		if (direction.lengthSqr() < 0.0001) {
			return;
		}

		boolean boostedSlide = state.movementFatigue <= 0.001 && horizontalSpeed >= 3.0;
		double appliedFatigueMultiplier = SlideMath.fatigueMultiplier(state.movementFatigue);
		double slideBoostMultiplier = boostedSlide ? 1.12 : 1.0;
		state.active = true;
		state.boostedSlide = boostedSlide;
		state.inSlidePose = true;
		state.slideDirection = direction.normalize();
		state.currentSlideFatigueMultiplier = appliedFatigueMultiplier;
		state.slideMomentum = SlideMath.slideCurve(startSpeed) * 0.93 * slideBoostMultiplier * appliedFatigueMultiplier;
		state.movementFatigue = Math.min(100.0, state.movementFatigue + (boostedSlide ? 40.0 : 20.0));
		state.ticksSinceSlideStart = 0;
		state.dustTickCounter = 0;
		state.collisionKnockbackCooldown = 0;
		state.collisionKnockbackTargets.clear();
		state.loopingAnimationStarted = false;
		applySlidePose(player, state);
		applyHorizontalVelocity(player, state, false);
		player.broadcastAnimation("slidestart");
		player.markVelocityChanged();
	}

	private static boolean canStartSlide(IPlayerAccess player) {
		if (!player.isAlive() || player.isPassenger() || player.isSpectator()) {
			return false;
		}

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
		if (!damageKnockback && !player.isOnGround() && wasOnGround && player.velocity().y() > 0.0) {
			applySlideJumpBoost(player, state);
			stopSliding(player, state);
			return;
		}

		if (player.isInWater() || player.isUnderWater() || player.isOnClimbable() || player.isFallFlying() || player.hasHorizontalCollision()) {
			stopSliding(player, state);
			return;
		}

		if (!damageKnockback && player.velocity().y() > 0.08 && !player.isOnGround()) {
			stopSliding(player, state);
			return;
		}

		if (state.slideMomentum <= 0.2) {
			stopSliding(player, state);
			return;
		}

		state.ticksSinceSlideStart++;
		if (state.collisionKnockbackCooldown > 0) {
			state.collisionKnockbackCooldown--;
		}
		applyDownhillMomentum(player, state);
		if (!state.loopingAnimationStarted && state.ticksSinceSlideStart >= 8) {
			state.loopingAnimationStarted = true;
			player.broadcastAnimation("slidedoing");
		}
		applySlidePose(player, state);
		applyHorizontalVelocity(player, state, true);
		knockbackTouchedEntities(player, state);
		spawnSlideDust(player, state);

		state.slideMomentum -= currentFriction(player, state);
		if (state.slideMomentum <= 0.2) {
			stopSliding(player, state);
		}
	}

	private static void applyHorizontalVelocity(IPlayerAccess player, SlideState state, boolean preserveExistingSpeed) {
		double targetSpeed = currentSlideSpeed(state);
		SlideVec currentVelocity = player.velocity();
		double verticalVelocity = currentVelocity.y();

		SlideVec targetVelocity = state.slideDirection.scale(targetSpeed * state.currentSlideFatigueMultiplier);
		if (preserveExistingSpeed) {
			targetVelocity = targetVelocity.add(
				currentVelocity.x() * 0.04 * state.currentSlideFatigueMultiplier,
				0.0,
				currentVelocity.z() * 0.04 * state.currentSlideFatigueMultiplier
			);
		}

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

	private static void applyDownhillMomentum(IPlayerAccess player, SlideState state) {
		double downwardSpeed = Math.max(0.0, -player.velocity().y() * 20.0);
		if (downwardSpeed <= 0.05) {
			return;
		}

		double bonus = Math.min(0.06, downwardSpeed * 0.02);
		state.slideMomentum += bonus;
	}

	private static SlideVec resolveSlideDirection(IPlayerAccess player, SlideState state) {
		SlideVec inputDirection = getInputDirection(player, state);
		if (inputDirection.lengthSqr() > 0.0001) {
			return inputDirection.normalize();
		}
		return SlideVec.ZERO;
	}

	private static double currentFriction(IPlayerAccess player, SlideState state) {
		if (!player.isOnGround()) {
			return 0.125 * frictionMultiplier(state);
		}

		if (player.isBlockBelowWater()) {
			return 0.25 / 3.0 * frictionMultiplier(state);
		}

		return 0.25 * frictionMultiplier(state);
	}

	private static double frictionMultiplier(SlideState state) {
		double start = 0.0;
		double startCancelTick = start + 4.0;
		double endStartWithCancel = startCancelTick + 4.0;
		double undoTicks = 6.0;
		double t = state.ticksSinceSlideStart;

		if (t <= startCancelTick) {
			return SlideMath.lerp((t - start) / 4.0, 1.0, 0.0);
		}
		if (t <= endStartWithCancel) {
			return 0.0;
		}

		double undoProgress = t - endStartWithCancel;
		if (undoProgress <= undoTicks) {
			return SlideMath.clamp(undoProgress / undoTicks, 0.0, 1.0);
		}

		return 1.0;
	}

	private static boolean hasEnoughHorizontalCommitment(double horizontalSpeed) {
		return horizontalSpeed >= 2.0;
	}

	private static SlideVec getInputDirection(IPlayerAccess player, SlideState state) {
		if (Math.abs(state.inputForward) < 0.001 && Math.abs(state.inputStrafe) < 0.001) {
			return SlideVec.ZERO;
		}

		double yawRadians = Math.toRadians(player.yawDegrees());
		double x = -state.inputForward * Math.sin(yawRadians) - state.inputStrafe * Math.cos(yawRadians);
		double z = state.inputForward * Math.cos(yawRadians) - state.inputStrafe * Math.sin(yawRadians);
		return new SlideVec(x, 0.0, z);
	}

	private static void spawnSlideDust(IPlayerAccess player, SlideState state) {
		if (!player.isOnGround()) {
			return;
		}

		if (currentHorizontalSpeedPerSecond(player, state) <= 4.0) {
			return;
		}

		state.dustTickCounter++;
		player.spawnSlideDust();
	}

	private static void knockbackTouchedEntities(IPlayerAccess player, SlideState state) {
		if (state.collisionKnockbackCooldown > 0 || state.slideDirection.lengthSqr() < 0.0001) {
			return;
		}

		Set<UUID> knockedBackTargets = player.knockbackTouchedLivingEntities(
			state.slideDirection,
			collisionKnockbackStrength(state),
			0.7,
			0.15,
			0.1,
			state.collisionKnockbackTargets
		);
		if (!knockedBackTargets.isEmpty()) {
			state.collisionKnockbackTargets.addAll(knockedBackTargets);
			state.collisionKnockbackCooldown = 6;
		}
	}

	private static double collisionKnockbackStrength(SlideState state) {
		double slideSpeed = currentSlideSpeed(state);
		double lowSpeedBlend = SlideMath.clamp((slideSpeed - 0.1) / 0.18000000000000002, 0.0, 1.0);
		double smoothLowSpeedBlend = lowSpeedBlend * lowSpeedBlend * (3.0 - 2.0 * lowSpeedBlend);
		double scaledStrength = slideSpeed * 1.75 * smoothLowSpeedBlend;
		return SlideMath.clamp(scaledStrength, 0.18, 1.45);
	}

	private static void applySlideJumpBoost(IPlayerAccess player, SlideState state) {
		double currentHorizontalSpeed = SlideMath.horizontalSpeed(player.velocity());
		double slideCarrySpeed = currentSlideSpeed(state);
		double effectiveHorizontalSpeed = Math.max(currentHorizontalSpeed, slideCarrySpeed);
		double targetJumpSpeed;
		if (effectiveHorizontalSpeed >= 0.28) {
			targetJumpSpeed = effectiveHorizontalSpeed + (effectiveHorizontalSpeed - 0.28) * 0.35;
		} else {
			double alpha = SlideMath.clamp(effectiveHorizontalSpeed / 0.28, 0.0, 1.0);
			targetJumpSpeed = SlideMath.lerp(alpha, 0.10, 0.28);
		}

		SlideVec boosted = state.slideDirection.scale(targetJumpSpeed);
		player.setVelocity(boosted.x(), player.velocity().y(), boosted.z());
		player.markVelocityChanged();
	}

	private static double currentHorizontalSpeedPerSecond(IPlayerAccess player, SlideState state) {
		double instantaneousSpeed = SlideMath.horizontalSpeed(player.velocity()) * 20.0;
		if (state.sampledHorizontalSpeed <= 0.0) {
			return instantaneousSpeed;
		}

		return state.sampledHorizontalSpeed * 0.72 + instantaneousSpeed * 0.28;
	}

	private static double currentDownwardSpeedPerSecond(IPlayerAccess player, SlideState state) {
		return Math.max(
			Math.max(0.0, -state.sampledVerticalSpeed),
			Math.max(0.0, -player.velocity().y() * 20.0)
		);
	}

	private static double currentSlideSpeed(SlideState state) {
		return state.slideMomentum / 8.0;
	}

	private static void sendDebugState(IPlayerAccess player, SlideState state) {
		if (!state.debugHudRequested) {
			return;
		}

		double horizontalSpeed = currentHorizontalSpeedPerSecond(player, state);
		double downwardSpeed = currentDownwardSpeedPerSecond(player, state);
		double combinedSpeed = SlideMath.combinedStartSpeed(horizontalSpeed, downwardSpeed);
		double appliedFatigueMultiplier = SlideMath.fatigueMultiplier(state.movementFatigue);
		boolean canStart = canStartSlide(player) && hasEnoughHorizontalCommitment(horizontalSpeed);
		double requiredSpeed = downwardSpeed >= 1.5 ? 3.65 : 2.0;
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
