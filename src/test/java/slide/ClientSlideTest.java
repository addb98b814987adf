/*
 * Drives whole simulated games through Start and the Play helpers to check the client side of
 * sliding. It covers the key bindings, when the held key reaches the server, and the animation
 * layer and low box that follow the server's packets. It also covers per-item arm poses laid over
 * the slide, the easing of the camera drop, hiding the swimming pose and the colours of the debug
 * HUD. Each test builds its own game and moves it on only by ticks.
 */
package slide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import host.Start;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_4050;
import net.minecraft.class_746;
import slide.client.animation.SlideArmPassThroughAnimation;
import slide.client.animation.SlideVisualState;
import slide.impl.SlideManager;

class ClientSlideTest {
	/**
	 * Arm pitch offset of 44 degrees, in radians, that the expected bow, trident and shield poses
	 * include.
	 */
	private static final float AIM = (float) Math.toRadians(44.0);

	@Test
	void keysAreRegisteredAndTheHeldKeyReachesTheServerOnlyWithoutAScreen() {
		// The slide key defaults to C, while the debug HUD key starts unbound as GLFW_KEY_UNKNOWN.
		assertEquals(GLFW.GLFW_KEY_C, class_304.KEYS_BY_ID.get("key.slide.activate").code);
		assertEquals(GLFW.GLFW_KEY_UNKNOWN, class_304.KEYS_BY_ID.get("key.slide.debug_hud").code);
		Start game = Play.running(10);
		// The test treats any non-null field_1755 as an open screen; while it is set, three ticks
		// with the key held leave the server player without the slide pose.
		game.client.field_1755 = new Object();
		game.key("slide").setPressed(true);
		Play.ticks(game, 3);
		assertFalse(SlideManager.hasSlidePose(game.player));
		// Clearing it lets the held key through, and two ticks are then enough for the server to
		// give the pose.
		game.client.field_1755 = null;
		Play.ticks(game, 2);
		assertTrue(SlideManager.hasSlidePose(game.player));

		// One tick after release the server pose still holds, yet the client reports no local
		// slide and the layer holds no animation.
		game.key("slide").setPressed(false);
		game.tick();
		assertTrue(SlideManager.hasSlidePose(game.player));
		assertFalse(SlideVisualState.isLocalPlayerSliding(game.client));
		assertNull(Play.layerAnimation(game));
	}

	@Test
	void animationPacketsMarkTheSliderRefreshItsBoxAndSetItsLayerUntilTheCancel() {
		Start game = Play.sliding();
		assertTrue(SlideVisualState.isLocalPlayerSliding(game.client));
		// The client copy of the player takes the 0.6-high slide box as soon as the slide starts,
		// against 1.8 standing.
		assertEquals(0.6, game.client.field_1724.method_5829().height(), 1e-6);
		assertInstanceOf(SlideArmPassThroughAnimation.class, Play.layerAnimation(game));
		assertTrue(Play.layerAnimation(game).isActive());

		// Setting field_5976, which ServerSlideTest uses as a wall hit, ends the slide within one
		// tick: the box is back to 1.8, the layer is emptied and the camera drop is exactly zero
		// rather than easing out.
		game.player.field_5976 = true;
		Play.ticks(game, 1);
		assertFalse(SlideVisualState.isLocalPlayerSliding(game.client));
		assertEquals(1.8, game.client.field_1724.method_5829().height(), 1e-6);
		assertNull(Play.layerAnimation(game));
		assertEquals(0.0F, SlideVisualState.getLocalCameraDrop(1.0F));
	}

	@Test
	void whileSlidingTheShieldArmBlocksAndTheOtherArmKeepsTheSlide() {
		Start game = Play.sliding();
		game.run("use", "shield");
		// The shield overrides the right arm with pitch -110 degrees plus AIM and yaw -15 degrees,
		// while the left arm keeps the slide layer's value, zero here.
		assertEquals(new Vec3f((float) Math.toRadians(-110.0) + AIM, (float) -Math.toRadians(15.0), 0.0F), game.arm("rightArm"));
		assertEquals(new Vec3f(0.0F, 0.0F, 0.0F), game.arm("leftArm"));
	}

	@Test
	void eachItemUseAndSwingGivesItsArmsTheirPose() {
		Start game = new Start();
		class_746 local = game.client.field_1724;
		// Both arms of this looping test clip hold pitch 9 from tick 0, so an expected pitch of 9
		// means the arm shows the slide animation passed through unchanged.
		TreeMap<Integer, Float> slidePitch = new TreeMap<>(Map.of(0, 9.0F));
		IAnimation arms = new SlideArmPassThroughAnimation(local, new KeyframeAnimationPlayer(
				new KeyframeAnimation(10, 10, true, 0, Map.of("rightArm.pitch", slidePitch, "leftArm.pitch", slidePitch))));
		// Each case gives the use to run, then the expected right and left arm pitch; spyglass,
		// trident, shield and food override only the right arm, bow and crossbow set both, and
		// none gives 9 at first but AIM after crossbow.
		Object[][] cases = {{"none", 9.0F, 9.0F}, {"bow", AIM, AIM}, {"crossbow", 0.0F, 0.0F}, {"none", AIM, AIM}, {"spyglass", 0.0F, 9.0F},
				{"trident", (float) -Math.PI + AIM, 9.0F}, {"shield", (float) Math.toRadians(-110.0) + AIM, 9.0F}, {"food", -0.31415927F, 9.0F}};
		// All cases share one game and run in order, so each use starts from the state the
		// previous one left.
		for (Object[] use : cases) {
			game.run("use", (String) use[0]);
			// Rotation at tickDelta 1 with a zero default; getX is the pitch.
			assertEquals(use[1], arms.get3DTransform("rightArm", TransformType.ROTATION, 1.0F, new Vec3f(0.0F, 0.0F, 0.0F)).getX(), (String) use[0]);
			assertEquals(use[2], arms.get3DTransform("leftArm", TransformType.ROTATION, 1.0F, new Vec3f(0.0F, 0.0F, 0.0F)).getX(), (String) use[0]);
		}
		game.run("use", "none");
		// With use cleared and an empty main hand, a swing is expected to leave the left arm on
		// the slide's 9.
		local.mainHandStack = class_1799.field_8037;
		game.run("swing");
		assertEquals(0.0F, arms.get3DTransform("right_arm", TransformType.ROTATION, 1.0F, new Vec3f(0.0F, 0.0F, 0.0F)).getX());
		assertEquals(9.0F, arms.get3DTransform("leftArm", TransformType.ROTATION, 1.0F, new Vec3f(0.0F, 0.0F, 0.0F)).getX());
	}

	@Test
	void firstPersonCameraSettlesLowerWhileSlidingAndComesBackAfter() {
		Start game = Play.sliding();
		// Sixteen more ticks let the eased drop settle on its 0.72 target: the render line shows
		// the 0.4 eye height minus 0.72, that is -0.320. The camera's own update through
		// method_19321 still places it at 0.4.
		Play.ticks(game, 16);
		assertEquals("camera y=-0.320", game.render().get(0));
		game.camera.method_19321(game.client.field_1687, game.client.field_1724, true, false, 1.0F);
		assertEquals(0.4, game.camera.y, 1e-6);

		// One tick after release the rendered camera is back at the standing eye height of 1.62,
		// with no drop left.
		game.key("slide").setPressed(false);
		Play.ticks(game, 1);
		assertEquals("camera y=1.620", game.render().get(0));
	}

	@Test
	void cameraDropEasesAThirdOfTheWayEachTickAndBlendsBetweenTicks() {
		Start game = Play.sliding();
		// On the first slide tick the drop covers 35% of its 0.72 target: 0.72 × 0.35 = 0.252.
		assertEquals(0.72F * 0.35F, SlideVisualState.getLocalCameraDrop(1.0F), 1e-6);
		Play.ticks(game, 1);
		// The next tick closes 35% of the remaining gap: 0.252 + 0.468 × 0.35 = 0.4158.
		float second = 0.252F + (0.72F - 0.252F) * 0.35F;
		assertEquals(second, SlideVisualState.getLocalCameraDrop(1.0F), 1e-6);
		// Between ticks the drop blends linearly: at 0.5 it is (0.252 + 0.4158) / 2 = 0.3339.
		assertEquals((0.252F + second) / 2.0F, SlideVisualState.getLocalCameraDrop(0.5F), 1e-6);
	}

	@Test
	void slidingClientPlayerHasTheLowBoxAndEye() {
		Start game = Play.sliding();
		// Width and eye height match the server side: a 0.6 box and a 0.4 eye.
		assertEquals(0.6, game.client.field_1724.method_5829().maxX() - game.client.field_1724.method_5829().minX(), 1e-6);
		assertEquals(0.4F, game.client.field_1724.eyeHeight);
	}

	@Test
	void swimmingPoseIsHiddenWhileSliding() {
		Start game = Play.sliding();
		// A swimming pose requested mid-slide is hidden, so method_20232 reads false until the
		// slide ends; then it reads true and the pose is class_4050.field_18079.
		game.run("pose", "swimming");
		assertFalse(game.client.field_1724.method_20232());
		game.key("slide").setPressed(false);
		Play.ticks(game, 1);
		assertTrue(game.client.field_1724.method_20232());
		assertEquals(class_4050.field_18079, game.client.field_1724.pose);
	}

	@Test
	void debugKeyShowsTheServerFiguresInTheirColoursUntilHidden() {
		Start game = Play.running(10);
		// With debug and slide held, the HUD lines after the camera line show the server's
		// figures; fatigue 40.0 and boost true match the rested, boosted start that SlideRulesTest
		// pins.
		game.key("debug").setPressed(true);
		game.key("slide").setPressed(true);
		Play.ticks(game, 2);
		List<String> hud = game.render();
		assertTrue(hud.get(1).startsWith("hud #FFFFFFFF Slide debug | fatigue: 40.0") && hud.get(1).endsWith("active: true"));
		// Colours are ARGB: yellow for boost true, white for friction 0.250, green while visual is
		// on, and camDrop 0.252 is the first-tick drop.
		assertEquals(List.of("hud #FFFFFF00  | boost: true", "hud #FFFFFFFF  | friction: 0.250", "hud #FF55FF55  | visual: true | camDrop: 0.252"), hud.subList(2, 5));
		// Five ticks later friction reads 0.000 and its line turns red.
		Play.ticks(game, 5);
		assertEquals("hud #FFFF5555  | friction: 0.000", game.render().get(3));

		// Setting client.field_1690.field_1866 cuts the render output to two lines while it holds.
		game.client.field_1690.field_1866 = true;
		assertEquals(2, game.render().size());
		game.client.field_1690.field_1866 = false;
		// Release then press within one tick toggles the HUD off, leaving two lines again.
		game.key("debug").setPressed(false);
		game.key("debug").setPressed(true);
		Play.ticks(game, 1);
		assertEquals(2, game.render().size());
	}
}
