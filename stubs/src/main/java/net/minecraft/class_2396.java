// Stand-in for Minecraft's ParticleType: a named particle kind.
package net.minecraft;

public record class_2396(String name) {
}
