// Stand-in for Minecraft's GameOptions: the movement keys and the hidden-HUD flag.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_315 {
    public final class_304 field_1894 = new class_304("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final class_304 field_1881 = new class_304("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final class_304 field_1913 = new class_304("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final class_304 field_1849 = new class_304("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final class_304 field_1903 = new class_304("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final class_304 field_1832 = new class_304("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final class_304 field_1867 = new class_304("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
    public boolean field_1866;
}
