/*
 * Sends a named slide animation from the server: broadcast packs the source's entity id and the
 * animation name into one buffer and sends a copy to each player in the list reached through the
 * source.
 */
package slide.animation;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

import slide.network.SlidePackets;

public final class SlideAnimationController {
	public static final String SLIDE_START_ANIMATION = "slidestart";
	public static final String SLIDE_LOOP_ANIMATION = "slidedoing";
	public static final String CANCEL_ANIMATION = "animationcancel";

	private SlideAnimationController() {
	}

	public static void broadcast(class_3222 source, String animationName) {
		class_2540 buffer = PacketByteBufs.create();
		// Int first, then string; SlideClientAnimationController reads them back in exactly that
		// order.
		buffer.writeInt(source.method_5628());
		buffer.method_10814(animationName);
		// every recipient gets its own copy of the payload
		for (class_3222 target : source.field_13995.method_3760().method_14571()) {
			ServerPlayNetworking.send(target, SlidePackets.PLAY_ANIMATION_PACKET_ID, PacketByteBufs.copy(buffer));
		}
	}
}
