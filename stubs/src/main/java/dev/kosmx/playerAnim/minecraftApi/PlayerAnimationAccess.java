// Stand-in for playerAnimator's PlayerAnimationAccess: each client player's layers by id, made by the factories and ticked each client tick.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.class_2960;
import net.minecraft.class_742;

public final class PlayerAnimationAccess {
    private static final Map<class_742, Map<class_2960, IAnimation>> DATA = new WeakHashMap<>();

    /**
     * The library returns its own associated-data object here, not a plain map.
     */
    public static Map<class_2960, IAnimation> getPlayerAssociatedData(class_742 player) {
        return DATA.computeIfAbsent(player, ignored -> {
            Map<class_2960, IAnimation> layers = new LinkedHashMap<>();
            for (PlayerAnimationFactory.FactoryHolder.Entry entry : PlayerAnimationFactory.ANIMATION_DATA_FACTORY.factories) {
                layers.put(entry.id(), entry.factory().invoke(player));
            }
            return layers;
        });
    }

    public static void tick() {
        DATA.values().forEach(layers -> layers.values().forEach(IAnimation::tick));
    }
}
