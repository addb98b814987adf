/*
 * Checks that the agent in host.Loader ran both entrypoints and wove the mixins before any test
 * code ran. Fabric's register calls return false when a receiver already holds the id, so false
 * shows the mod registered its own. The key lookup shows the client entrypoint ran. The shrunken
 * box after ten running ticks and two held slide ticks shows the woven player code at work.
 */
package slide;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Start;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_304;
import slide.network.SlidePackets;

class LoaderTest {
	@Test
	void agentRanBothEntrypointsAndAppliedTheMixins() {
		assertFalse(ServerPlayNetworking.registerGlobalReceiver(SlidePackets.SLIDE_HELD_PACKET_ID, (server, player, handler, buf, sender) -> { }));
		assertFalse(ClientPlayNetworking.registerGlobalReceiver(SlidePackets.PLAY_ANIMATION_PACKET_ID, (client, handler, buf, sender) -> { }));
		assertTrue(class_304.KEYS_BY_ID.containsKey("key.slide.activate"));

		Start game = new Start();
		game.key("forward").setPressed(true);
		for (int tick = 0; tick < 12; tick++) {
			game.key("slide").setPressed(tick >= 10);
			game.tick();
		}
		assertEquals(0.6, game.player.method_5829().height(), 1e-6);
	}
}
