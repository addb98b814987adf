/*
 * Calls SlideController.tickPlayer directly on hand-built SlideState objects through
 * MinecraftPlayerAccess, with no keys or packets, to pin the numbers behind starting, friction,
 * fatigue and knockback. held gives a state with the key held and full forward input. start ticks
 * that state once on a fresh game moving 0.2 along z. sliding gives a state already sliding along
 * positive z with a chosen momentum.
 */
package slide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import host.Start;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import slide.api.IPlayerAccess;
import slide.core.SlideController;
import slide.core.SlideState;
import slide.core.SlideVec;
import slide.impl.MinecraftPlayerAccess;

class SlideRulesTest {
	private static SlideState held() {
		SlideState state = new SlideState();
		state.held = true;
		state.inputForward = 1.0F;
		return state;
	}

	private static SlideState start(Consumer<Start> setup, SlideState state) {
		Start game = new Start();
		game.player.method_18800(0.0, 0.0, 0.2);
		setup.accept(game);
		SlideController.tickPlayer(new MinecraftPlayerAccess(game.player), state);
		return state;
	}

	private static SlideState sliding(double momentum) {
		SlideState state = held();
		state.active = true;
		state.inSlidePose = true;
		state.slideDirection = new SlideVec(0.0, 0.0, 1.0);
		state.slideMomentum = momentum;
		return state;
	}

	@Test
	void slideStartsOnlyOnTheGroundAtSpeedWithInputAndFood() {
		// Low food does not block a start when abilities.field_7477 is set.
		assertTrue(start(game -> { }, held()).active);
		assertTrue(start(game -> {
			game.player.hungerManager.foodLevel = 6;
			game.player.abilities.field_7477 = true;
		}, held()).active);
		// Each blocker alone must prevent the start. Speed 0.09 fails where 0.2, and 0.12 in the
		// next test, pass; water at the player's block, sneaking, food 6 and no forward input each
		// block it too.
		Map<String, Consumer<Start>> blockers = Map.of(
				"too slow", game -> game.player.method_18800(0.0, 0.0, 0.09),
				"airborne", game -> game.player.onGround = false,
				"water", game -> game.server.world.water.add(game.player.method_24515()),
				"sneaking", game -> game.player.sneaking = true,
				"hungry", game -> game.player.hungerManager.foodLevel = 6,
				"no input", game -> { });
		blockers.forEach((name, blocker) -> {
			SlideState state = held();
			// The no input blocker changes nothing in the game; the zero forward input in the
			// state is what blocks the start.
			state.inputForward = name.equals("no input") ? 0.0F : 1.0F;
			assertFalse(start(blocker, state).active, name);
		});
	}

	@Test
	void onlyARestedFastStartIsBoostedAndItCostsDoubleFatigue() {
		// At 0.2 the start is boosted and adds 40 fatigue, twice the 20 added by the unboosted
		// start at 0.12.
		SlideState rested = start(game -> { }, held());
		assertTrue(rested.boostedSlide);
		assertEquals(40.0, rested.movementFatigue);

		SlideState slower = start(game -> game.player.method_18800(0.0, 0.0, 0.12), held());
		assertFalse(slower.boostedSlide);
		assertEquals(20.0, slower.movementFatigue);

		// Starting with 10 fatigue denies the boost even at 0.2, and momentum comes out below the
		// rested start's. Fatigue ends at 10 + 20 − 1.5 = 28.5, the 1.5 being the ground recovery
		// the next test shows.
		SlideState tired = held();
		tired.movementFatigue = 10.0;
		start(game -> { }, tired);
		assertFalse(tired.boostedSlide);
		assertEquals(28.5, tired.movementFatigue, 1e-9);
		assertTrue(tired.slideMomentum < rested.slideMomentum);
	}

	@Test
	void momentumFallsOnTheFrictionScheduleLessInTheAirOrOverWaterAndGainsDownhill() {
		Start game = new Start();
		game.player.method_18800(0.0, 0.0, 0.2);
		IPlayerAccess access = new MinecraftPlayerAccess(game.player);
		SlideState state = held();
		SlideController.tickPlayer(access, state);
		// Per-tick momentum loss is 0.25 times each multiplier: 0.1875, 0.125 and 0.0625, then
		// five ticks with no loss, then a ramp in sixths back to the full 0.25.
		double[] schedule = {0.75, 0.5, 0.25, 0, 0, 0, 0, 0, 1 / 6.0, 2 / 6.0, 3 / 6.0, 4 / 6.0, 5 / 6.0, 1, 1};
		for (double multiplier : schedule) {
			double before = state.slideMomentum;
			SlideController.tickPlayer(access, state);
			assertEquals(0.25 * multiplier, before - state.slideMomentum, 1e-9);
		}

		// With water at method_10074 of the player's block, the loss falls to a third: 0.25 / 3 ≈
		// 0.0833.
		game.server.world.water.add(game.player.method_24515().method_10074());
		double before = state.slideMomentum;
		SlideController.tickPlayer(access, state);
		assertEquals(0.25 / 3.0, before - state.slideMomentum, 1e-9);

		// Airborne and falling at 0.1, the loss is half of 0.25 less a 0.04 downhill gain: 0.125 −
		// 0.04 = 0.085.
		game.player.onGround = false;
		game.player.method_18800(0.0, -0.1, 0.5);
		before = state.slideMomentum;
		SlideController.tickPlayer(access, state);
		assertEquals(0.125 - 0.04, before - state.slideMomentum, 1e-9);
	}

	@Test
	void fatigueRecoversOnTheGroundHalfWhileFallingAndNotWhileRising() {
		Start game = new Start();
		IPlayerAccess access = new MinecraftPlayerAccess(game.player);
		SlideState state = new SlideState();
		state.movementFatigue = 30.0;
		// Each case gives the on-ground flag, the y velocity and the expected fatigue, run in
		// order on one state. From 30, the ground recovers 1.5 to 28.5, rising keeps 28.5, and
		// falling recovers half as much, 0.75, to 27.75.
		double[][] cases = {{1, 0.0, 28.5}, {0, 0.3, 28.5}, {0, -0.3, 27.75}};
		for (double[] ground : cases) {
			game.player.onGround = ground[0] == 1;
			game.player.method_18800(0.0, ground[1], 0.0);
			SlideController.tickPlayer(access, state);
			assertEquals(ground[2], state.movementFatigue, 1e-9);
		}
	}

	@Test
	void knockbackGrowsWithSlideSpeedWithinLimitsWaitsOutItsCooldownAndSkipsHitTargets() {
		// Each pair gives slide momentum and the expected z velocity of other when the slider is
		// at z 7: 0.4 gives the 0.18 floor, 16 gives the 1.45 cap and 4 lands between at 0.875.
		for (double[] strength : new double[][] {{0.4, 0.18}, {4.0, 0.875}, {16.0, 1.45}}) {
			Start game = new Start();
			game.player.setPos(new class_243(0.0, 0.0, 7.0));
			SlideController.tickPlayer(new MinecraftPlayerAccess(game.player), sliding(strength[0]));
			assertEquals(strength[1], game.other.method_18798().field_1350, 1e-9);
		}

		Start game = new Start();
		game.player.setPos(new class_243(0.0, 0.0, 7.0));
		IPlayerAccess access = new MinecraftPlayerAccess(game.player);
		SlideState state = sliding(16.0);
		SlideController.tickPlayer(access, state);
		// After other is hit, a third player is placed within reach and other's velocity is
		// zeroed. For five ticks nobody is knocked; on the sixth the third takes the full 1.45,
		// while other, already hit, stays untouched.
		class_3222 third = new class_3222(game.server);
		third.setPos(new class_243(0.3, 0.0, 7.9));
		game.other.method_18800(0.0, 0.0, 0.0);
		for (int tick = 0; tick < 5; tick++) {
			SlideController.tickPlayer(access, state);
			assertEquals(0.0, third.method_18798().field_1350);
		}
		SlideController.tickPlayer(access, state);
		assertEquals(1.45, third.method_18798().field_1350, 1e-9);
		assertEquals(0.0, game.other.method_18798().field_1350);
	}
}
