// Stand-in for Minecraft's PlayerEntity: standing and swimming dimensions, abilities, hunger.
package net.minecraft;

public abstract class class_1657 extends class_1309 {
    public final class_1656 abilities = new class_1656();
    public final class_1702 hungerManager = new class_1702();

    protected class_1657(class_1937 world) {
        super(world);
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        // Every pose other than swimming gets standing size here, crouching included, which the
        // game makes 1.5 tall.
        return pose == class_4050.field_18079 ? class_4048.method_18384(0.6F, 0.6F) : class_4048.method_18384(0.6F, 1.8F);
    }

    @Override
    public float method_18394(class_4050 pose, class_4048 dimensions) {
        return pose == class_4050.field_18079 ? 0.4F : 1.62F;
    }

    public class_1656 method_31549() {
        return this.abilities;
    }

    public class_1702 method_7344() {
        return this.hungerManager;
    }
}
