// Stand-in for Minecraft's CrossbowItem: a crossbow stack may be charged.
package net.minecraft;

public class class_1764 extends class_1792 {
    public class_1764() {
        super(class_1839.field_8947);
    }

    /**
     * A plain flag here, where Minecraft reads the projectiles stored on the stack.
     */
    public static boolean method_7781(class_1799 stack) {
        return stack.charged;
    }
}
