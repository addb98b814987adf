/*
 * Wires the server side of sliding: three receivers decode client packets for the slide key state,
 * the forward and strafe input axes, and debug HUD visibility, and pass each value to
 * SlideManager. Each receiver reads its fields first and then hands the call to server.execute, so
 * SlideManager state is only changed on the server thread. SlideManager.tick runs at the end of
 * every server tick, and a disconnect clears the entry for that connection.
 */
package slide;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

import slide.impl.SlideManager;
import slide.network.SlidePackets;

public class SlideMod implements ModInitializer {
	public static final String MOD_ID = "slide";

	/**
	 * Builds identifiers in the mod namespace, e.g. id("player_animation") gives
	 * slide:player_animation.
	 */
	public static class_2960 id(String path) {
		return new class_2960(MOD_ID, path);
	}

	@Override
	public void onInitialize() {
		ServerPlayNetworking.registerGlobalReceiver(
				SlidePackets.SLIDE_HELD_PACKET_ID,
				(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender) -> {
					final boolean held = buf.readBoolean();
					server.execute(() -> SlideManager.setHeld(player, held));
				}
		);

		ServerPlayNetworking.registerGlobalReceiver(
				SlidePackets.INPUT_STATE_PACKET_ID,
				(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender) -> {
					// Two floats in this order, matching what SlideClient writes: forward first,
					// then strafe.
					final float forwardInput = buf.readFloat();
					final float strafeInput = buf.readFloat();
					server.execute(() -> SlideManager.setMovementInput(player, forwardInput, strafeInput));
				}
		);

		ServerPlayNetworking.registerGlobalReceiver(
				SlidePackets.DEBUG_VISIBILITY_PACKET_ID,
				(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, PacketSender responseSender) -> {
					final boolean visible = buf.readBoolean();
					server.execute(() -> SlideManager.setDebugHudRequested(player, visible));
				}
		);

		ServerTickEvents.END_SERVER_TICK.register(SlideManager::tick);
		ServerPlayConnectionEvents.DISCONNECT.register(
				(handler, server) -> SlideManager.clear(handler.field_14140)
		);
	}
}
