/*
 * Keeps the client-side slide visuals: a set of entity ids that are currently sliding, fed by
 * animation packets, and a smoothed camera drop for the local player. tick eases the drop toward
 * 0.72 while the local player's id is in the set and toward 0 otherwise. It keeps the previous
 * value so that getLocalCameraDrop can interpolate between ticks.
 */
package slide.client.animation;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3532;

import slide.animation.SlideAnimationController;

@Environment(EnvType.CLIENT)
public final class SlideVisualState {
	private static final float LOCAL_CAMERA_DROP = 0.72F;
	private static final float CAMERA_LERP_SPEED = 0.35F;

	private static final Set<Integer> SLIDING_ENTITIES = ConcurrentHashMap.newKeySet();
	private static float localCameraDrop;
	private static float previousLocalCameraDrop;

	private SlideVisualState() {
	}

	public static void handleAnimationPacket(int entityId, String animationName) {
		// The start and loop names add the id, the cancel name removes it, and any other name
		// leaves the set unchanged.
		if (SlideAnimationController.CANCEL_ANIMATION.equals(animationName)) {
			SLIDING_ENTITIES.remove(entityId);
			return;
		}

		if (SlideAnimationController.SLIDE_START_ANIMATION.equals(animationName)
				|| SlideAnimationController.SLIDE_LOOP_ANIMATION.equals(animationName)) {
			SLIDING_ENTITIES.add(entityId);
		}
	}

	public static boolean isSliding(int entityId) {
		return SLIDING_ENTITIES.contains(entityId);
	}

	public static void tick(class_310 client) {
		previousLocalCameraDrop = localCameraDrop;

		if (client.field_1724 == null || client.field_1687 == null) {
			clear();
			return;
		}

		final float targetDrop = isSliding(client.field_1724.method_5628())
				? LOCAL_CAMERA_DROP
				: 0.0F;
		// Moves 35% of the remaining gap each tick: going from 0 toward 0.72 the drop is 0.252,
		// then 0.4158, and the snap below ends the approach after about 16 ticks.
		localCameraDrop += (targetDrop - localCameraDrop) * CAMERA_LERP_SPEED;
		if (Math.abs(targetDrop - localCameraDrop) < 0.001F) {
			localCameraDrop = targetDrop;
		}
	}

	public static float getLocalCameraDrop(float tickDelta) {
		return class_3532.method_16439(tickDelta, previousLocalCameraDrop, localCameraDrop);
	}

	public static boolean isLocalPlayerSliding(class_310 client) {
		return client.field_1724 != null && isSliding(client.field_1724.method_5628());
	}

	/**
	 * Empties the set for every entity, not only the local player, and zeroes both drop values.
	 */
	public static void clear() {
		SLIDING_ENTITIES.clear();
		localCameraDrop = 0.0F;
		previousLocalCameraDrop = 0.0F;
	}

	public static void clearLocalPlayer(class_310 client) {
		if (client.field_1724 == null) {
			resetLocalCameraDrop();
			return;
		}

		SLIDING_ENTITIES.remove(client.field_1724.method_5628());
		resetLocalCameraDrop();
		client.field_1724.method_18382();
	}

	/**
	 * Zeroing the previous value too keeps getLocalCameraDrop from interpolating back out of the
	 * old drop.
	 */
	public static void resetLocalCameraDrop() {
		localCameraDrop = 0.0F;
		previousLocalCameraDrop = 0.0F;
	}
}
