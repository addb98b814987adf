/*
 * Plays slide animations on the client. initialize registers a per-player ModifierLayer under
 * ANIMATION_LAYER_ID and a receiver for the packet built by SlideAnimationController.broadcast.
 * For each packet, the client thread updates SlideVisualState, refreshes the target entity's
 * dimensions, resets the local camera drop on a cancel aimed at the local player, and then plays
 * or clears the animation on that entity's layer.
 */
package slide.client.animation;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

import slide.SlideMod;
import slide.animation.SlideAnimationController;
import slide.client.debug.SlideDebugHud;
import slide.network.SlidePackets;

@Environment(EnvType.CLIENT)
public final class SlideClientAnimationController {
	private static final class_2960 ANIMATION_LAYER_ID = SlideMod.id("player_animation");

	private SlideClientAnimationController() {
	}

	public static void initialize() {
		// Priority 1000; each player gets its own empty ModifierLayer, which play fills later.
		PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(
				ANIMATION_LAYER_ID,
				1000,
				player -> new ModifierLayer<>()
		);

		ClientPlayNetworking.registerGlobalReceiver(
				SlidePackets.PLAY_ANIMATION_PACKET_ID,
				(client, handler, buf, responseSender) -> {
					// Reads the entity id and then the name, the order broadcast writes them,
					// before client.execute while the buffer is valid.
					final int entityId = buf.readInt();
					final String animationName = buf.method_19772();
					client.execute(() -> {
						// The sliding set is updated first, so the later steps already see this
						// packet's state.
						SlideVisualState.handleAnimationPacket(entityId, animationName);
						refreshDimensions(client, entityId);
						resetLocalCameraDrop(client, entityId, animationName);
						play(client, entityId, animationName);
					});
				}
		);

		ClientPlayNetworking.registerGlobalReceiver(
				SlidePackets.DEBUG_STATE_PACKET_ID,
				(client, handler, buf, responseSender) -> {
					// Same ten-field layout as the debug receiver in SlideClient, but this one
					// updates SlideDebugHud without checking whether it is enabled.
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
					client.execute(() -> SlideDebugHud.update(fatigue, horizontalSpeed, downwardSpeed, combinedSpeed, requiredSpeed, fatigueMultiplier, canStartSlide, active, boosted, friction));
				}
		);
	}

	@SuppressWarnings("unchecked")
	private static void play(class_310 client, int entityId, String animationName) {
		if (client.field_1687 == null) {
			return;
		}

		// Ids that method_8469 does not resolve to a class_742 are ignored.
		if (!(client.field_1687.method_8469(entityId) instanceof class_742 player)) {
			return;
		}

		final Object layer = PlayerAnimationAccess.getPlayerAssociatedData(player).get(ANIMATION_LAYER_ID);
		if (!(layer instanceof ModifierLayer<?> rawLayer)) {
			return;
		}

		// The cast relies on the layer having been created by the factory registered in
		// initialize.
		ModifierLayer<IAnimation> animationLayer = (ModifierLayer<IAnimation>) rawLayer;
		if (SlideAnimationController.CANCEL_ANIMATION.equals(animationName)) {
			animationLayer.setAnimation(null);
			return;
		}

		// Looks the animation up under the mod namespace, e.g. "slidedoing" becomes
		// slide:slidedoing, and wraps it so the arms can break out of the slide pose.
		final KeyframeAnimationPlayer animation = new KeyframeAnimationPlayer(
				PlayerAnimationRegistry.getAnimation(new class_2960(SlideMod.MOD_ID, animationName))
		);
		animationLayer.setAnimation(new SlideArmPassThroughAnimation(player, animation));
	}

	public static void clearLocalPlayerAnimation(class_310 client) {
		if (client.field_1724 == null) {
			return;
		}

		final Object layer = PlayerAnimationAccess.getPlayerAssociatedData(client.field_1724).get(ANIMATION_LAYER_ID);
		if (layer instanceof ModifierLayer<?> rawLayer) {
			rawLayer.setAnimation(null);
		}
	}

	private static void refreshDimensions(class_310 client, int entityId) {
		if (client.field_1687 == null) {
			return;
		}

		if (client.field_1687.method_8469(entityId) instanceof class_1657 player) {
			player.method_18382();
		}
	}

	private static void resetLocalCameraDrop(class_310 client, int entityId, String animationName) {
		// Only a cancel aimed at the local player's own id resets the camera; a cancel for another
		// entity leaves it alone.
		if (!SlideAnimationController.CANCEL_ANIMATION.equals(animationName)
				|| client.field_1724 == null
				|| client.field_1724.method_5628() != entityId) {
			return;
		}

		SlideVisualState.resetLocalCameraDrop();
	}
}
