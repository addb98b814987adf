// Stand-in for Minecraft's World: flat ground with its top at y=0, a set of water blocks, its entities and the sounds played.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

public class class_1937 implements class_1922 {
    private static final class_2680 GROUND = new class_2680("stone");
    private static final class_2680 AIR = new class_2680("air");

    public final List<class_1297> entities = new ArrayList<>();
    public final Set<class_2338> water = new HashSet<>();
    public final List<Sound> sounds = new ArrayList<>();

    public record Sound(class_3414 sound, float volume, float pitch) {
    }

    public boolean isWater(class_2338 pos) {
        return this.water.contains(pos);
    }

    /**
     * Minecraft reads blocks from the world's chunks, but here any position below y=0 gives stone
     * and every other position gives air.
     */
    public class_2680 method_8320(class_2338 pos) {
        return pos.y() < 0 ? GROUND : AIR;
    }

    public class_3610 method_8316(class_2338 pos) {
        return new class_3610(this.isWater(pos) ? class_3612.field_15910 : class_3612.field_15906);
    }

    public class_1297 method_8469(int id) {
        return this.entities.stream().filter(entity -> entity.method_5628() == id).findFirst().orElse(null);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return this.entities.stream().filter(type::isInstance).map(type::cast)
                .filter(entity -> entity.method_5829().intersects(box) && predicate.test(entity)).toList();
    }
}
