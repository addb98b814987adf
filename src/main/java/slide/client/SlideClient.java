/*
 * Drives slide input on the client: it registers the slide key (default C) and an unbound debug
 * HUD key. Each client tick it turns those keys and the two movement axes into packets for the
 * server, sending only when a value changes. The tick also advances SlideVisualState. A
 * debug-state receiver copies ten server fields into SlideDebugHud while the HUD is enabled.
 */
package slide.client;

import io.netty.buffer.Unpooled;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

import slide.client.animation.SlideClientAnimationController;
import slide.client.animation.SlideVisualState;
import slide.client.debug.SlideDebugHud;
import slide.network.SlidePackets;

@Environment(EnvType.CLIENT)
public class SlideClient implements ClientModInitializer {
	private static final String CATEGORY = "key.categories.slide";
	private static final String SLIDE_KEY = "key.slide.activate";
	private static final String DEBUG_HUD_KEY = "key.slide.debug_hud";

	private class_304 slideKey;
	private class_304 debugHudKey;
	/**
	 * Last values sent to the server; comparing against them limits packets to changes, and they
	 * are reset when there is no connection so a new session starts from released and zero.
	 */
	private boolean lastHeldState;
	private float lastForwardInput;
	private float lastStrafeInput;

	@Override
	public void onInitializeClient() {
		SlideClientAnimationController.initialize();
		SlideDebugHud.initialize();

		slideKey = KeyBindingHelper.registerKeyBinding(new class_304(
				SLIDE_KEY,
				GLFW.GLFW_KEY_C,
				CATEGORY
		));
		debugHudKey = KeyBindingHelper.registerKeyBinding(new class_304(
				DEBUG_HUD_KEY,
				GLFW.GLFW_KEY_UNKNOWN,
				CATEGORY
		));

		ClientTickEvents.END_CLIENT_TICK.register(this::tickClient);

		ClientPlayNetworking.registerGlobalReceiver(
				SlidePackets.DEBUG_STATE_PACKET_ID,
				(client, handler, buf, responseSender) -> {
					// Fields are read in a fixed order that must match the sender's write order,
					// and before client.execute, while the buffer is still valid.
					final double fatigue = buf.readDouble();
					final double horizontalSpeed = buf.readDouble();
					final double downwardSpeed = buf.readDouble();
					final double combinedSpeed = buf.readDouble();
					final double requiredSpeed = buf.readDouble();
					final double fatigueMultiplier = buf.readDouble();
					final boolean canStartSlide = buf.readBoolean();
					final boolean active = buf.readBoolean();
					final boolean boosted = buf.readBoolean();
					final double friction = buf.readDouble();
					client.execute(() -> {
						if (SlideDebugHud.isEnabled()) {
							SlideDebugHud.update(fatigue, horizontalSpeed, downwardSpeed, combinedSpeed, requiredSpeed, fatigueMultiplier, canStartSlide, active, boosted, friction);
						}
					});
				}
		);
	}

	private void tickClient(class_310 client) {
		// Runs before the null check so SlideVisualState can clear its own state when there is no
		// player or world.
		SlideVisualState.tick(client);

		if (client.field_1724 == null || client.method_1562() == null) {
			lastHeldState = false;
			SlideDebugHud.setEnabled(false);
			lastForwardInput = 0.0F;
			lastStrafeInput = 0.0F;
			return;
		}

		// Each true result of method_1436 toggles the HUD and sends the new visibility, so the
		// server's flag follows every toggle.
		while (debugHudKey.method_1436()) {
			final boolean visible = !SlideDebugHud.isEnabled();
			SlideDebugHud.setEnabled(visible);

			final class_2540 buffer = new class_2540(Unpooled.buffer());
			buffer.writeBoolean(visible);
			ClientPlayNetworking.send(SlidePackets.DEBUG_VISIBILITY_PACKET_ID, buffer);
		}

		final float forwardInput = movementAxis(client.field_1690.field_1894.method_1434(), client.field_1690.field_1881.method_1434());
		final float strafeInput = movementAxis(client.field_1690.field_1849.method_1434(), client.field_1690.field_1913.method_1434());
		// Example: holding both keys of one axis gives 0, so pressing the second while the first
		// is held sends 0 for that axis.
		if (forwardInput != lastForwardInput || strafeInput != lastStrafeInput) {
			lastForwardInput = forwardInput;
			lastStrafeInput = strafeInput;
			final class_2540 inputBuffer = new class_2540(Unpooled.buffer());
			inputBuffer.writeFloat(forwardInput);
			inputBuffer.writeFloat(strafeInput);
			ClientPlayNetworking.send(SlidePackets.INPUT_STATE_PACKET_ID, inputBuffer);
		}

		// Held only with field_1755 null, the slide key down and method_5715 false; a change in
		// any of them flips held and sends an update.
		final boolean held = client.field_1755 == null && slideKey.method_1434() && !client.field_1724.method_5715();
		if (held == lastHeldState) {
			return;
		}

		lastHeldState = held;
		// On release the local visuals and animation are cleared at once, without a round trip to
		// the server.
		if (!held) {
			SlideVisualState.clearLocalPlayer(client);
			SlideClientAnimationController.clearLocalPlayerAnimation(client);
		}
		final class_2540 buffer = new class_2540(Unpooled.buffer());
		buffer.writeBoolean(held);
		ClientPlayNetworking.send(SlidePackets.SLIDE_HELD_PACKET_ID, buffer);
	}

	/**
	 * Maps two opposing keys to one axis: only the first gives 1, only the second gives -1, and
	 * both or neither give 0.
	 */
	private static float movementAxis(boolean positive, boolean negative) {
		if (positive == negative) {
			return 0.0F;
		}

		return positive ? 1.0F : -1.0F;
	}
}
