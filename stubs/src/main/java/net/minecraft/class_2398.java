// Stand-in for Minecraft's ParticleTypes: the block particle.
package net.minecraft;

public final class class_2398 {
    public static final class_2396 field_11217 = new class_2396("block");
}
