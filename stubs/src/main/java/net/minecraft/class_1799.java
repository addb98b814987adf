// Stand-in for Minecraft's ItemStack: an item, and whether a crossbow is charged.
package net.minecraft;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(new class_1792(class_1839.field_8952));

    private final class_1792 item;
    public boolean charged;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public class_1792 method_7909() {
        return this.item;
    }

    public class_1839 method_7976() {
        return this.item.useAction;
    }
}
