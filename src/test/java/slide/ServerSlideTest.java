/*
 * Runs full simulated games to check the server-side rules of a slide. These cover starting from a
 * held key at running speed, the switch to the loop animation, the conditions that end a slide and
 * jumping out. They also cover fatigue, knockback, dust, the low box, step sounds, the per-tick
 * debug state and clearing on disconnect. Most tests start from Play.sliding, so the slide is two
 * ticks old when the assertions begin.
 */
package slide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import host.Start;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import slide.client.animation.SlideVisualState;
import slide.client.debug.SlideDebugHud;
import slide.impl.SlideManager;

class ServerSlideTest {
	@Test
	void heldKeyAtRunningSpeedStartsASlideAlongTheInputAndTellsTheClient() {
		Start game = new Start();
		// Holding right for ten ticks reaches running speed; the slide then runs along negative x
		// with no z, following that input.
		game.key("right").setPressed(true);
		Play.ticks(game, 10);
		game.key("slide").setPressed(true);
		Play.ticks(game, 2);

		assertTrue(SlideManager.hasSlidePose(game.player));
		assertTrue(game.player.method_18798().field_1352 < -0.3);
		assertEquals(0.0, game.player.method_18798().field_1350, 1e-9);
		// The client learned of the slide for this entity id from the animation packet.
		assertTrue(SlideVisualState.isSliding(game.player.method_5628()));
	}

	@Test
	void slideSwitchesToTheLoopAfterEightTicksAndEndsWhenMomentumIsSpent() {
		Start game = Play.sliding();
		IAnimation start = Play.layerAnimation(game);
		// The start animation object stays in the layer for seven more ticks and is swapped for
		// another on the eighth.
		Play.ticks(game, 7);
		assertSame(start, Play.layerAnimation(game));
		Play.ticks(game, 1);
		assertNotSame(start, Play.layerAnimation(game));

		// With the key still held, forty more ticks spend the momentum, and the end clears both
		// the pose and the layer.
		Play.ticks(game, 40);
		assertFalse(SlideManager.hasSlidePose(game.player));
		assertNull(Play.layerAnimation(game));
	}

	@Test
	void releaseSneakWaterClimbingAndWallEachEndTheSlideWithACancel() {
		// Each stop is given two ticks; the water fills z 0 to 29 at x 0 and y 0, along the path
		// of the forward slide.
		Map<String, Consumer<Start>> stops = Map.of(
				"release", game -> game.key("slide").setPressed(false),
				"sneak", game -> game.key("sneak").setPressed(true),
				"water", game -> {
					for (int z = 0; z < 30; z++) {
						game.server.world.water.add(new class_2338(0, 0, z));
					}
				},
				"climbing", game -> game.player.climbing = true,
				"wall", game -> game.player.field_5976 = true);
		// Map.of fixes no iteration order, and each case builds its own sliding game.
		stops.forEach((name, stop) -> {
			Start game = Play.sliding();
			stop.accept(game);
			Play.ticks(game, 2);
			assertFalse(SlideManager.hasSlidePose(game.player), name);
			assertNull(Play.layerAnimation(game), name);
			assertFalse(SlideVisualState.isLocalPlayerSliding(game.client), name);
		});
	}

	@Test
	void jumpingOutOfASlideCarriesMoreSpeedAlongTheSlideAndEndsIt() {
		Start game = Play.sliding();
		double slideSpeed = Play.horizontalSpeed(game);
		// With left input plus jump, the player leaves the ground and the slide ends. The velocity
		// stays on the slide's z axis, above the slide speed, and ignores the new left input.
		game.key("left").setPressed(true);
		game.key("jump").setPressed(true);
		Play.ticks(game, 1);

		assertFalse(game.player.method_24828());
		assertFalse(SlideManager.hasSlidePose(game.player));
		assertEquals(0.0, game.player.method_18798().field_1352, 1e-9);
		assertTrue(game.player.method_18798().field_1350 > slideSpeed);
	}

	@Test
	void fatigueSlowsTheNextSlideAndRecoversOnTheGround() {
		Start game = Play.sliding();
		double rested = Play.horizontalSpeed(game);
		// Each pair gives the rest in ticks with the key released, then 1 if the next slide should
		// match the rested speed within 0.01: forty ticks recover fully, ten do not.
		for (int[] pause : new int[][] {{40, 1}, {10, 0}}) {
			game.key("slide").setPressed(false);
			Play.ticks(game, pause[0]);
			game.key("slide").setPressed(true);
			Play.ticks(game, 2);
			assertEquals(pause[1] == 1, Math.abs(Play.horizontalSpeed(game) - rested) < 0.01);
		}
		assertTrue(Play.horizontalSpeed(game) < rested);
	}

	@Test
	void slidingIntoOtherKnocksItBackAlongTheSlideOnce() {
		Start game = Play.sliding();
		// Ticks until other picks up z velocity, at most twenty.
		for (int tick = 0; tick < 20 && game.other.method_18798().field_1350 == 0.0; tick++) {
			game.tick();
		}
		double knockback = game.other.method_18798().field_1350;
		// 0.18 and 1.45 are the knockback floor and cap that SlideRulesTest pins; the lower z
		// velocity one tick later shows the hit is not applied again.
		assertTrue(knockback >= 0.18 && knockback <= 1.45);
		Play.ticks(game, 1);
		assertTrue(game.other.method_18798().field_1350 < knockback);
	}

	@Test
	void dustFliesWhileSlidingFastButNotWhileRunning() {
		Start game = Play.running(10);
		assertTrue(game.server.world.particles.isEmpty());
		game.key("slide").setPressed(true);
		// No particles appear while running, but three ticks with the key held leave three entries
		// in the server world.
		Play.ticks(game, 3);
		assertEquals(3, game.server.world.particles.size());
	}

	@Test
	void slidePoseShrinksTheServerBoxAndEyeUntilItEnds() {
		Start game = Play.sliding();
		class_238 box = game.player.method_5829();
		assertEquals(0.6, box.maxX() - box.minX(), 1e-6);
		assertEquals(0.6, box.height(), 1e-6);
		assertEquals(0.4F, game.player.eyeHeight);

		// Two ticks after release the standing values return: 1.8 high with the eye at 1.62.
		game.key("slide").setPressed(false);
		Play.ticks(game, 2);
		assertEquals(1.8, game.player.method_5829().height(), 1e-6);
		assertEquals(1.62F, game.player.eyeHeight);
	}

	@Test
	void stepSoundsComeCloserAndLowerWhileSliding() {
		Start game = Play.running(20);
		List<Float> distances = new ArrayList<>();
		// The key is set held every tick. Each step sound heard in the slide pose must have pitch
		// 0.62, against 1.0 otherwise, and field_5994 is recorded so that consecutive slide steps
		// can be checked to lie under 1.0 apart.
		for (int tick = 0; tick < 12; tick++) {
			game.key("slide").setPressed(true);
			game.tick();
			for (class_1937.Sound sound : game.server.world.sounds) {
				assertEquals(SlideManager.hasSlidePose(game.player) ? 0.62F : 1.0F, sound.pitch(), 1e-6);
				if (SlideManager.hasSlidePose(game.player)) {
					distances.add(game.player.field_5994);
				}
			}
		}
		// At least three slide steps must be heard for the spacing check to mean anything.
		assertTrue(distances.size() >= 3);
		for (int i = 1; i < distances.size(); i++) {
			assertTrue(distances.get(i) - distances.get(i - 1) < 1.0F);
		}
	}

	@Test
	void debugStateArrivesEachTickOnlyWhileRequested() {
		Start game = Play.running(1);
		game.key("debug").setPressed(true);
		Play.ticks(game, 2);
		// The HUD line mentioning hspd changes from one tick to the next while debug is requested.
		String first = game.render().get(1);
		Play.ticks(game, 1);
		assertTrue(first.contains("hspd") && !first.equals(game.render().get(1)));

		// Release then press toggles the request off; forcing the HUD on with
		// SlideDebugHud.setEnabled then shows the last received state, unchanged across three
		// ticks.
		game.key("debug").setPressed(false);
		game.key("debug").setPressed(true);
		Play.ticks(game, 2);
		SlideDebugHud.setEnabled(true);
		String last = game.render().get(1);
		Play.ticks(game, 3);
		assertEquals(last, game.render().get(1));
	}

	@Test
	void disconnectClearsTheSlideState() {
		Start game = Play.sliding();
		game.quit();
		assertFalse(SlideManager.hasSlidePose(game.player));
	}
}
