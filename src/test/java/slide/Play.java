/*
 * Shared setup for the slide tests. running holds forward for the given ticks, and sliding adds
 * two ticks with the slide key held after ten running ticks, which is where most tests begin.
 * layerAnimation reads the mod's player_animation layer, and horizontalSpeed is the length of the
 * x and z velocity.
 */
package slide;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import host.Start;

final class Play {
	private Play() {
	}

	static Start running(int ticks) {
		Start game = new Start();
		game.key("forward").setPressed(true);
		ticks(game, ticks);
		return game;
	}

	static Start sliding() {
		Start game = running(10);
		game.key("slide").setPressed(true);
		ticks(game, 2);
		return game;
	}

	static void ticks(Start game, int ticks) {
		for (int tick = 0; tick < ticks; tick++) {
			game.tick();
		}
	}

	static IAnimation layerAnimation(Start game) {
		return ((ModifierLayer<?>) game.layers().get(SlideMod.id("player_animation"))).getAnimation();
	}

	static double horizontalSpeed(Start game) {
		return Math.hypot(game.player.method_18798().field_1352, game.player.method_18798().field_1350);
	}
}
